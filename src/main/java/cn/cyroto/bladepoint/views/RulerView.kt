/*
 * Draws a millimetre ruler whose scale comes from the screen's vertical dpi, and lets the user
 * drag a red marker line across it. Touch events move markerY by the finger's change in position.
 * They then report markerY over pxPerMm to the listener and invalidate, so onDraw repaints the
 * ticks and the marker. The marker's position is kept only in pixels; the millimetre value is
 * worked out each time it is reported.
 */
package cn.cyroto.bladepoint.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A ruler at true size along the view's left edge, zero at its top: one tick a millimetre, longer
 * ones at 5 mm and numbered ones at each centimetre, from the display's vertical dpi. A marker
 * line is dragged along it; the listener gets the length from zero to the marker in mm.
 */
class RulerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** Pixels in one millimetre: the dpi over 25.4 mm an inch. */
    private val pxPerMm = resources.displayMetrics.ydpi / 25.4f
    /**
     * Marker position in pixels from the top. It is 0 until dragged and is never negative.
     */
    private var markerY = 0f
    /**
     * Finger y at the previous event. A drag moves the marker by the change in y, so the marker
     * does not jump to sit under the finger.
     */
    private var lastY = 0f
    private var onLengthChanged: ((mm: Float) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x22, 0x22, 0x22); strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x22, 0x22, 0x22); textSize = 12 * density }
    private val markerPaint = Paint().apply { color = Color.rgb(0xE5, 0x39, 0x35); strokeWidth = 2 * density }

    fun setOnLengthChangedListener(listener: (mm: Float) -> Unit) {
        onLengthChanged = listener
        // Reports the current length at once, so a new listener does not have to wait for the
        // first drag. For example, with ydpi 320 (about 12.6 px per mm) and the marker at 126 px,
        // the listener gets 10 mm.
        listener(markerY / pxPerMm)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                // Clamped at 0 so the length never goes below zero. Nothing limits how far down
                // the marker can go.
                markerY = (markerY + event.y - lastY).coerceAtLeast(0f)
                lastY = event.y
                onLengthChanged?.invoke(markerY / pxPerMm)
                invalidate()
            }
        }
        // Returns true for every action, including DOWN, so the view keeps getting the MOVE events
        // of the gesture.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var mm = 0
        while (mm * pxPerMm <= height) {
            val y = mm * pxPerMm
            val length = when {
                mm % 10 == 0 -> 32 * density
                mm % 5 == 0 -> 22 * density
                else -> 12 * density
            }
            canvas.drawLine(0f, y, length, y, tickPaint)
            // Each centimetre is labelled with its count (mm 10 gives "1"), placed to the right of
            // the long tick. Adding a third of the text size to y sets the baseline so the digits
            // sit roughly centred on the tick.
            if (mm % 10 == 0) canvas.drawText((mm / 10).toString(), length + 4 * density, y + textPaint.textSize / 3, textPaint)
            mm++
        }
        canvas.drawLine(0f, markerY, width.toFloat(), markerY, markerPaint)
    }
}
