// Stand-in for the NiftySlider library (com.litao.slider), which no package registry here
// serves. A horizontal slider: a track, the filled part up to the thumb, and a round thumb that
// can carry a short text. Its range and step come from the layout (android:valueFrom,
// android:valueTo, android:stepSize, android:value); dragging or tapping moves the value in
// steps, and the int listener is told whenever the whole-number value changes.
package com.litao.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import cn.cyroto.bladepoint.R;

public class NiftySlider extends View {

    /** Told with the rounded value each time it changes; fromUser is true for a touch. */
    public interface OnIntValueChangeListener {
        void onIntValueChange(NiftySlider slider, int value, boolean fromUser);
    }

    private float valueFrom;
    private float valueTo;
    private float stepSize;
    private float value;
    private String thumbText;
    private OnIntValueChangeListener onIntValueChangeListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NiftySlider(Context context) {
        this(context, null);
    }

    public NiftySlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiftySlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiftySlider, defStyleAttr, 0);
        valueFrom = a.getFloat(R.styleable.NiftySlider_android_valueFrom, 0f);
        valueTo = a.getFloat(R.styleable.NiftySlider_android_valueTo, 100f);
        stepSize = a.getFloat(R.styleable.NiftySlider_android_stepSize, 1f);
        value = a.getFloat(R.styleable.NiftySlider_android_value, valueFrom);
        a.recycle();
        if (valueTo < valueFrom) valueTo = valueFrom;
        value = snap(value);
        trackPaint.setColor(0xFFE0E0E8);
        activePaint.setColor(0xFF5B6CF9);
        thumbPaint.setColor(0xFF5B6CF9);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        setClickable(true);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float newValue) {
        setValueInternal(newValue, false);
    }

    public String getThumbText() {
        return thumbText;
    }

    public void setThumbText(String text) {
        thumbText = text;
        invalidate();
    }

    public OnIntValueChangeListener getOnIntValueChangeListener() {
        return onIntValueChangeListener;
    }

    public void setOnIntValueChangeListener(OnIntValueChangeListener listener) {
        onIntValueChangeListener = listener;
    }

    private float snap(float v) {
        if (v < valueFrom) v = valueFrom;
        if (v > valueTo) v = valueTo;
        if (stepSize > 0) {
            v = valueFrom + Math.round((v - valueFrom) / stepSize) * stepSize;
            if (v > valueTo) v = valueTo;
        }
        return v;
    }

    private void setValueInternal(float newValue, boolean fromUser) {
        float snapped = snap(newValue);
        int oldInt = Math.round(value);
        boolean changed = snapped != value;
        value = snapped;
        if (changed) {
            invalidate();
            if (onIntValueChangeListener != null && Math.round(value) != oldInt) {
                onIntValueChangeListener.onIntValueChange(this, Math.round(value), fromUser);
            }
        }
    }

    private float thumbRadius() {
        return 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom() + 8 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = trackStart();
        float end = Math.max(start, trackEnd());
        float fraction = valueTo > valueFrom ? (value - valueFrom) / (valueTo - valueFrom) : 0f;
        float x = start + (end - start) * fraction;
        float half = 3 * density;
        canvas.drawRoundRect(start, cy - half, end, cy + half, half, half, trackPaint);
        canvas.drawRoundRect(start, cy - half, x, cy + half, half, half, activePaint);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
        if (thumbText != null && !thumbText.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(thumbText, x, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                // fall through: a tap moves the thumb too
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float start = trackStart();
                float end = trackEnd();
                if (end > start) {
                    float fraction = Math.max(0f, Math.min(1f, (event.getX() - start) / (end - start)));
                    setValueInternal(valueFrom + fraction * (valueTo - valueFrom), true);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
