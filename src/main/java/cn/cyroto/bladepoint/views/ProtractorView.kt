/*
 * Converts touches into an angle and draws it. onTouchEvent turns each down or move position into
 * degrees about the centre on the bottom edge, stores the result in angle, notifies the listener
 * and invalidates. onDraw then draws the half-circle scale with its ticks and labels, and the arm
 * at angle. Centre and radius are recomputed from the current size on every use, so they follow
 * layout changes.
 */
package cn.cyroto.bladepoint.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * A 0–180° protractor on the middle of the view's bottom edge, 0° to the right; the arm follows
 * the finger around the centre and the listener gets its angle in degrees.
 */
class ProtractorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The arm's angle, 0 to 180 degrees counter-clockwise from the right. */
    var angle = 0f
        private set
    private var onAngleChanged: ((degrees: Float) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x22, 0x22, 0x22); strokeWidth = density; style = Paint.Style.STROKE
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x22, 0x22, 0x22); textSize = 11 * density; textAlign = Paint.Align.CENTER
    }
    private val armPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE5, 0x39, 0x35); strokeWidth = 3 * density }

    private val centreX get() = width / 2f
    private val centreY get() = height - 4 * density
    /**
     * The radius fits within both half the width and the full height, less an 8 dp margin.
     */
    private val radius get() = minOf(width / 2f, height.toFloat()) - 8 * density

    fun setOnAngleChangedListener(listener: (degrees: Float) -> Unit) {
        onAngleChanged = listener
        // The new listener gets the current angle at once, so it starts in step with the view.
        listener(angle)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            // The y difference is reversed because screen y grows downward. A touch 50 px right of
            // and 50 px above the centre gives atan2(50, 50) = 45°.
            val degrees = Math.toDegrees(atan2((centreY - event.y).toDouble(), (event.x - centreX).toDouble())).toFloat()
            // Below the base line the arm stays on the nearer end of the scale.
            angle = if (degrees >= 0) degrees else if (degrees < -90) 180f else 0f
            onAngleChanged?.invoke(angle)
            invalidate()
        }
        // Returning true for every event keeps move events coming after the first touch.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = radius
        // Android measures arc angles clockwise from the right, so starting at 180° and sweeping
        // 180° draws the upper half.
        canvas.drawArc(RectF(centreX - r, centreY - r, centreX + r, centreY + r), 180f, 180f, false, scalePaint)
        canvas.drawLine(centreX - r, centreY, centreX + r, centreY, scalePaint)
        for (deg in 0..180) {
            val a = Math.toRadians(deg.toDouble())
            // There is a tick every degree: 16 dp long every 10°, 10 dp every 5° and 5 dp
            // otherwise.
            val inner = r - when { deg % 10 == 0 -> 16; deg % 5 == 0 -> 10; else -> 5 } * density
            // Points come from the polar angle with sin subtracted, because the scale rises above
            // the centre on screen.
            canvas.drawLine(
                centreX + (r * cos(a)).toFloat(), centreY - (r * sin(a)).toFloat(),
                centreX + (inner * cos(a)).toFloat(), centreY - (inner * sin(a)).toFloat(), scalePaint
            )
            if (deg % 30 == 0) {
                // Labels appear every 30° and sit 10 dp further in than the tick's inner end.
                val t = inner - 10 * density
                canvas.drawText(deg.toString(), centreX + (t * cos(a)).toFloat(), centreY - (t * sin(a)).toFloat(), textPaint)
            }
        }
        val a = Math.toRadians(angle.toDouble())
        canvas.drawLine(centreX, centreY, centreX + (r * cos(a)).toFloat(), centreY - (r * sin(a)).toFloat(), armPaint)
    }
}
