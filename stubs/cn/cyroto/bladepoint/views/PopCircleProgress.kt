// Stand-in for the PopCircleProgress view the app uses (its library is served by no registry
// here): a progress circle with the value written in its middle.
package cn.cyroto.bladepoint.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class PopCircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The value shown; the ring is full at [max]. */
    var progress = 0
        private set
    var max = 200

    private val stroke = 10f * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0xD0, 0xD3, 0xD9); style = Paint.Style.STROKE; strokeWidth = stroke
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x2F, 0x80, 0xED); style = Paint.Style.STROKE; strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK; textAlign = Paint.Align.CENTER; textSize = 28f * resources.displayMetrics.density
    }

    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height) - stroke
        val box = RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        canvas.drawArc(box, 0f, 360f, false, trackPaint)
        canvas.drawArc(box, -90f, 360f * progress.coerceIn(0, max) / max, false, arcPaint)
        canvas.drawText("$progress µT", width / 2f, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }
}
