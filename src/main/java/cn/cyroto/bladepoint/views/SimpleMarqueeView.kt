/*
 * Draws one line of text with its own Paint. While the view is selected, the text slides left at a
 * rate given in ms per dp, and the view redraws on every animation frame. The offset field carries
 * the position from one frame to the next. setText resets offset so that onDraw centres the text
 * again. setSelected clears the frame clock so time spent unselected does not count as movement.
 */
package cn.cyroto.bladepoint.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/**
 * One line of text that scrolls from right to left, over and over, while the view is selected.
 * The speed is the time in milliseconds the text takes to move one dp, so a smaller value
 * scrolls faster.
 */
class SimpleMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 48 * resources.displayMetrics.density
    }
    private var text = ""
    private var speed = 3L
    /** How far the text has moved left from the right edge; below 0 until first placed. */
    private var offset = -1f
    private var lastFrame = 0L

    fun setSpeed(speed: Long) {
        // Kept at 1 or more because speed is the divisor of the step in onDraw.
        this.speed = speed.coerceAtLeast(1)
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** The text size in pixels. */
    fun setTextSize(px: Int) {
        paint.textSize = px.toFloat()
        invalidate()
    }

    fun setText(text: String) {
        this.text = text
        offset = -1f
        invalidate()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        lastFrame = 0L
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val textWidth = paint.measureText(text)
        // The text first appears centred, then moves on from there.
        if (offset < 0f) offset = (width + textWidth) / 2f
        if (isSelected) {
            val now = SystemClock.uptimeMillis()
            // A lastFrame of 0 means there was no earlier frame, so the text does not move on the
            // first frame after selection. For example, 30 ms elapsed at density 2 and speed 3
            // moves the text 20 px, which is 10 dp.
            if (lastFrame != 0L) offset += (now - lastFrame) * resources.displayMetrics.density / speed
            lastFrame = now
            // Starts just off the right edge and wraps once it has left on the left.
            if (offset > width + textWidth) offset = 0f
            postInvalidateOnAnimation()
        }
        // Offset counts from the right edge. The starting offset (width+textWidth)/2 gives x =
        // (width-textWidth)/2, which centres the text.
        val x = width - offset
        val fm = paint.fontMetrics
        canvas.drawText(text, x, height / 2f - (fm.ascent + fm.descent) / 2f, paint)
    }
}
