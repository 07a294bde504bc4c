// Stand-in for the chart library com.miteto.chart (served by no registry here): a live line chart
// whose y axis spans the given marks; each added point moves the line on by one step.
package com.miteto.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class LiveLineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val axis = ArrayList<AxisInfo>()
    private var showYText = true
    /** The points added so far, the newest last; as many as fit the width are kept. */
    val points = ArrayList<Float>()
    private val pointSpace = 12f * resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY; textSize = 11f * resources.displayMetrics.density
    }
    private val gridPaint = Paint().apply { color = Color.LTGRAY; strokeWidth = 1f }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x2F, 0x80, 0xED); style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }

    /** Sets the y-axis marks (their values span the axis) and whether their values are written. */
    fun setData(axisInfo: List<AxisInfo>, showYText: Boolean) {
        axis.clear()
        axis.addAll(axisInfo)
        this.showYText = showYText
        invalidate()
    }

    fun addPoint(value: Float) {
        points.add(value)
        val fit = if (width > 0) (width / pointSpace).toInt() + 1 else 200
        while (points.size > fit) points.removeAt(0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (axis.isEmpty()) return
        val min = axis.minOf { it.value }
        val max = axis.maxOf { it.value }
        val top = textPaint.textSize
        val span = height - 2 * top
        fun y(value: Float) = top + span * (1 - (value - min) / (max - min).coerceAtLeast(1e-6f))
        for (mark in axis) {
            canvas.drawLine(0f, y(mark.value), width.toFloat(), y(mark.value), gridPaint)
            if (showYText) canvas.drawText(mark.value.toInt().toString(), 0f, y(mark.value) - 4, textPaint)
        }
        if (points.isEmpty()) return
        val path = Path()
        points.forEachIndexed { i, value ->
            val x = width - (points.size - 1 - i) * pointSpace
            val py = y(value.coerceIn(min, max))
            if (i == 0) path.moveTo(x, py) else path.lineTo(x, py)
        }
        canvas.drawPath(path, linePaint)
    }
}
