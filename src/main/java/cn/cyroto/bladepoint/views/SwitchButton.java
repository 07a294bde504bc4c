/*
 * A hand-drawn view that flips a boolean on every click and repaints the track and knob to match.
 * No listener is told of the change, so callers read isCheck(). onMeasure supplies a default size
 * of 52×30 dp, which the parent's measure specs may override.
 */
package cn.cyroto.bladepoint.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob, toggled by a tap. Java, because callers
 * read the state both as the property {@code isCheck} and as the call {@code isCheck()}.
 */
public class SwitchButton extends View {

    private boolean check;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        knobPaint.setColor(0xFFFFFFFF);
        setClickable(true);
        setOnClickListener(v -> {
            check = !check;
            invalidate();
        });
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default unless the spec is EXACTLY, or AT_MOST with a size smaller
        // than the default.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Half the height. It is the corner radius that makes the track a pill, and the base
        // radius of the knob.
        float r = h / 2f;
        trackPaint.setColor(check ? 0xFF5B6CF9 : 0xFFD0D0D8);
        canvas.drawRoundRect(0, 0, w, h, r, r, trackPaint);
        float inset = 3 * density;
        // The knob's centre sits one radius in from the end that shows the state. Its radius, less
        // the 3 dp inset, leaves a rim of track visible around it.
        float cx = check ? w - r : r;
        canvas.drawCircle(cx, r, r - inset, knobPaint);
    }
}
