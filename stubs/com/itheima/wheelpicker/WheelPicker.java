// Stand-in for the WheelPicker library (com.itheima.wheelpicker, after AigeStudio's
// WheelPicker), which no package registry here serves. A vertical wheel of text items: the
// item in the middle band is the selected one; dragging, flinging or tapping an item moves
// the wheel, and when it comes to rest on a new item, or is set to one, the listener is told.
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.Collections;
import java.util.List;

public class WheelPicker extends View {

    /** Told when the wheel settles on an item other than the one it last reported, or is set to one. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * Five rows always show in this stub, with no setter, unlike WheelPicker, whose visible item
     * count can be set in XML or in code.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<?> data = Collections.emptyList();
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    /** Scroll position in pixels: item i is centred when offset == i * itemHeight. */
    private float offset;
    private int selectedPosition;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean settling;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs only goes on to View here, so XML attributes for text size, colours or visible item
     * count have no effect in this stub, unlike WheelPicker, which reads its own styled
     * attributes.
     */
    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFF9E9E9E);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize * 1.1f);
        selectedPaint.setColor(0xFF212121);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
        bandPaint.setColor(0x14000000);
        itemHeight = Math.round(textSize * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setClickable(true);
    }

    /** The list last given to setData (the same object, not a copy). */
    public List<?> getData() {
        return data;
    }

    /**
     * Shows this list. The wheel keeps the list object itself, so changes made to it later show
     * on the next redraw. The selected position stays where it is if the list is long enough,
     * otherwise it moves to the last item. The listener is not called.
     */
    public void setData(List<?> data) {
        // A null list becomes an empty one in this stub, unlike WheelPicker, which throws a
        // NullPointerException for null data.
        this.data = data == null ? Collections.<Object>emptyList() : data;
        scroller.forceFinished(true);
        settling = false;
        moveTo(Math.min(selectedPosition, Math.max(itemCount() - 1, 0)));
        requestLayout();
    }

    /** Moves the wheel to this item at once and tells the listener, even if it was there already. */
    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        settling = false;
        int last = Math.max(itemCount() - 1, 0);
        moveTo(Math.max(0, Math.min(position, last)));
        tell(selectedPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void moveTo(int position) {
        selectedPosition = position;
        offset = position * (float) itemHeight;
        invalidate();
    }

    private int itemCount() {
        return data.size();
    }

    private float maxOffset() {
        return Math.max(itemCount() - 1, 0) * (float) itemHeight;
    }

    private String textAt(int index) {
        try {
            return String.valueOf(data.get(index));
        } catch (IndexOutOfBoundsException e) {
            // The list may be changed by its owner while it is shown.
            return "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        int count = itemCount();
        for (int i = 0; i < count; i++) {
            widest = Math.max(widest, selectedPaint.measureText(textAt(i)));
        }
        int wantWidth = (int) Math.ceil(widest) + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = (left + right) / 2f;
        canvas.drawRect(left, centerY - itemHeight / 2f, right, centerY + itemHeight / 2f, bandPaint);

        int count = itemCount();
        if (count == 0) return;
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(offset / itemHeight) + VISIBLE_ITEMS / 2 + 1;
        float halfSpan = itemHeight * (VISIBLE_ITEMS / 2f + 0.5f);
        int centered = Math.round(offset / itemHeight);
        for (int i = Math.max(first, 0); i <= Math.min(last, count - 1); i++) {
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            if (distance > halfSpan) continue;
            Paint paint = i == centered ? selectedPaint : textPaint;
            paint.setAlpha((int) (0xFF * Math.max(0.25f, 1f - distance / halfSpan)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = y - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(textAt(i), centerX, baseline, paint);
        }
        textPaint.setAlpha(0xFF);
        selectedPaint.setAlpha(0xFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = downY = event.getY();
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) dragging = true;
                if (dragging) {
                    offset = Math.max(0f, Math.min(maxOffset(), offset - (y - lastY)));
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, Math.round(offset), 0, Math.round(-velocity),
                                0, 0, 0, Math.round(maxOffset()));
                        int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(Math.round(maxOffset()), end)));
                        settling = true;
                        postInvalidateOnAnimation();
                    } else {
                        settleOn(Math.round(offset / itemHeight));
                    }
                } else {
                    // A tap on an item above or below the middle scrolls that item in.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    settleOn(Math.round(offset / itemHeight) + steps);
                    performClick();
                }
                releaseTracking();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settleOn(Math.round(offset / itemHeight));
                releaseTracking();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void releaseTracking() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Scrolls smoothly so that item position ends up in the middle. */
    private void settleOn(int position) {
        int last = Math.max(itemCount() - 1, 0);
        int target = Math.max(0, Math.min(position, last)) * itemHeight;
        int start = Math.round(offset);
        scroller.forceFinished(true);
        scroller.startScroll(0, start, 0, target - start,
                Math.min(400, 120 + Math.abs(target - start)));
        settling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!settling) return;
        if (scroller.computeScrollOffset()) {
            offset = Math.max(0f, Math.min(maxOffset(), scroller.getCurrY()));
            postInvalidateOnAnimation();
            return;
        }
        settling = false;
        int count = itemCount();
        if (count == 0) return;
        int position = Math.max(0, Math.min(Math.round(offset / itemHeight), count - 1));
        if (offset != position * (float) itemHeight) {
            // The fling ended off an item (e.g. the list changed meanwhile): finish on the nearest.
            settleOn(position);
            return;
        }
        invalidate();
        if (position != selectedPosition) {
            selectedPosition = position;
            tell(position);
        }
    }

    private void tell(int position) {
        if (listener == null) return;
        Object item;
        try {
            item = data.get(position);
        } catch (IndexOutOfBoundsException e) {
            item = null;
        }
        listener.onItemSelected(this, item, position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseTracking();
    }
}
