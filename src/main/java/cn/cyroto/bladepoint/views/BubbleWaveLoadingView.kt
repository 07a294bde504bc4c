/*
 * Draws a round tank filled up to setProgress's level, with a sine-shaped surface that drifts
 * sideways. onDraw paints the background disc, clips to the same circle, fills a closed path from
 * the wave line down to the bottom, and then draws the ring on top. While the fill is partial and
 * the view is shown, onDraw advances phase and schedules the next frame itself.
 */
package cn.cyroto.bladepoint.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import kotlin.math.sin

/** A round vessel filled with a moving wave up to the given progress (0 to 100). */
class BubbleWaveLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var level = 0
    private var phase = 0f
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5B8DEF") }
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE6EEFD") }
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF5B8DEF")
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val clip = Path()
    private val wave = Path()

    fun setProgress(progress: Int) {
        level = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke width is taken off the radius so the ring stays inside the view.
        val r = min(width, height) / 2f - ringPaint.strokeWidth
        if (r <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy, r, backPaint)
        clip.reset()
        clip.addCircle(cx, cy, r, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        // The surface sits at the fill height; an amplitude of r/12 and one wavelength per diameter.
        val surface = cy + r - 2 * r * level / 100f
        // Empty and full tanks get a flat surface, and the animation below stops for them.
        val amplitude = if (level in 1..99) r / 12f else 0f
        wave.reset()
        wave.moveTo(cx - r, cy + r)
        var x = cx - r
        while (x <= cx + r) {
            val y = surface + amplitude * sin(((x - cx + r) / (2 * r)) * 2 * Math.PI + phase).toFloat()
            wave.lineTo(x, y)
            x += 4f
        }
        wave.lineTo(cx + r, cy + r)
        wave.close()
        canvas.drawPath(wave, wavePaint)
        canvas.restore()
        canvas.drawCircle(cx, cy, r, ringPaint)
        // A later setProgress call invalidates the view and restarts this loop.
        if (level in 1..99 && isShown) {
            phase += 0.15f
            postInvalidateOnAnimation()
        }
    }
}
