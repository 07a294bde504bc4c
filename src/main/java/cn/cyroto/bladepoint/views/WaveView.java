/*
 * Animates filled circles that grow out from the view's centre and fade. While running, a Runnable
 * that posts itself records a start time in rings every speed ms. onDraw turns each ring's age
 * into a size and an alpha, drops rings that have finished, and keeps asking for frames until the
 * list is empty. start and stop control only the Runnable, so rings already in the list finish on
 * their own.
 */
package cn.cyroto.bladepoint.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple rings: while running, a new ring starts every {@code speed} ms at the centre and grows to
 * the view's edge over {@code duration} ms, fading out as it goes. Java, because callers use both
 * {@code .color =} and {@code setColor()}.
 */
public class WaveView extends View {
    private long duration = 2000;
    private int speed = 500;
    private int color = Color.BLUE;
    private boolean running;
    /** Start times (uptime ms) of the rings still growing. */
    private final List<Long> rings = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable newRing = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            rings.add(SystemClock.uptimeMillis());
            invalidate();
            // Posts again using the current speed, so a setSpeed call takes effect from the next
            // ring.
            postDelayed(this, speed);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** Starts sending out rings; a running view keeps its rhythm. */
    public void start() {
        // Stops a second call from starting a second chain of posts, which would double the rate
        // of new rings.
        if (running) return;
        running = true;
        // Sends out the first ring straight away rather than after one interval.
        newRing.run();
    }

    /** Sends out no new rings; those on their way grow and fade out. */
    public void stop() {
        running = false;
        // Removing the queued post ends the chain. Rings already in the list are left to finish.
        removeCallbacks(newRing);
    }

    /** Stops and clears every ring at once. */
    public void stopImmediately() {
        stop();
        rings.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        Iterator<Long> it = rings.iterator();
        while (it.hasNext()) {
            // Age as a share of duration. With duration 2000, a ring 500 ms old has fraction 0.25,
            // so it is drawn at a quarter of maxRadius and 75% of the colour's own alpha.
            float fraction = (now - it.next()) / (float) duration;
            // Finished rings are removed through the iterator, because the list is being iterated
            // at this point.
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        // Frames continue only while rings remain, so after stop the animation ends once the last
        // ring completes.
        if (!rings.isEmpty()) postInvalidateOnAnimation();
    }
}
