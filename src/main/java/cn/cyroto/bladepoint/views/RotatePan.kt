/*
 * Draws its sectors in onDraw from a private copy of the labels, each sector a pie slice of the
 * disc with its label on the bisector. getDataList gives LuckPanLayout the count it needs for its
 * angle calculation. setDataList resets rotation so sector 0 is back under the top before the next
 * spin.
 */
package cn.cyroto.bladepoint.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The turntable's face: one labelled sector per entry (2–9), the first starting at the top and the
 * rest following clockwise. LuckPanLayout turns it and reads which sector is under its pointer.
 */
class RotatePan @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var dataList: List<String> = emptyList()
    private val colors = intArrayOf(
        Color.parseColor("#FF7043"), Color.parseColor("#42A5F5"), Color.parseColor("#66BB6A"),
        Color.parseColor("#FFCA28"), Color.parseColor("#AB47BC"), Color.parseColor("#26C6DA"),
        Color.parseColor("#EC407A"), Color.parseColor("#8D6E63"), Color.parseColor("#9CCC65")
    )
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val oval = RectF()

    fun setDataList(list: ArrayList<String>) {
        // The list is copied, so later changes to the caller's list do not reach the drawing.
        dataList = ArrayList(list)
        rotation = 0f
        invalidate()
    }

    fun getDataList(): List<String> = dataList

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no labels nothing is drawn, and LuckPanLayout.rotate also does nothing.
        if (dataList.isEmpty()) return
        val radius = minOf(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        val sweep = 360f / dataList.size
        // Text size scales with the pan, so radius 140 gives 20 px.
        textPaint.textSize = radius / 7f
        dataList.forEachIndexed { i, label ->
            // Each sector has its own colour; with 9 entries the last one follows the first, so the
            // colour list cycles without two neighbours alike.
            sectorPaint.color = colors[i % colors.size]
            // Arc angles start at the right and run clockwise, so −90 puts sector 0 at the top.
            val start = -90f + i * sweep
            canvas.drawArc(oval, start, sweep, true, sectorPaint)
            val mid = Math.toRadians((start + sweep / 2).toDouble())
            // Labels sit at 62% of the radius along the sector's bisector.
            val x = cx + radius * 0.62f * Math.cos(mid).toFloat()
            // Shifting by −(ascent + descent)/2 centres the text on the point. With ascent −20 and
            // descent 5, the baseline moves down 7.5 px.
            val y = cy + radius * 0.62f * Math.sin(mid).toFloat() - (textPaint.ascent() + textPaint.descent()) / 2
            canvas.drawText(label, x, y, textPaint)
        }
    }
}
