/*
 * Draws a circular spirit level: a fixed ring, a crosshair, a small centre circle and a bubble.
 * Callers pass angles to updateOrientation, which stores them and requests a redraw. onDraw maps
 * the angles to a target point and clamps that point inside the ring. It then moves the bubble
 * only part of the way toward the target on each draw.
 */
package cn.cyroto.bladepoint.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.pow
import kotlin.math.sqrt

class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var pitch: Float = 0f
    private var roll: Float = 0f

    /**
     * The bubble position is kept between draws and starts at the top-left origin, so early frames
     * glide in from there.
     */
    private var bubbleX: Float = 0f
    private var bubbleY: Float = 0f

    private val bubbleRadius: Float = 35f
    /**
     * Fraction of the remaining gap the bubble covers per draw; with the target 100 px away, the
     * bubble moves 10 px.
     */
    private val smoothingFactor = 0.1f

    private val paintBubble = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#8A62FF")
        style = Paint.Style.FILL
    }

    private val paintCrossHair = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#6B6868")
        strokeWidth = 5f
    }

    private val paintOuterCircle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#6B6868")
        style = Paint.Style.STROKE
        strokeWidth = 10f
    }

    private val paintInnerCircle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#6B6868")
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }

    /**
     * 从外部更新倾角信息
     */
    fun updateOrientation(pitch: Float, roll: Float) {
        this.pitch = pitch
        this.roll = roll
        invalidate()
    }

    /**
     * 确保 View 宽高一致
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height copies the width spec, keeping the view square so the width-based radius also
        // fits vertically.
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width.toFloat() / 2
        val centerY = height.toFloat() / 2

        val maxRadius = centerX - 20
        canvas.drawCircle(centerX, centerY, maxRadius, paintOuterCircle)
        canvas.drawLine(centerX, centerY - maxRadius, centerX, centerY + maxRadius, paintCrossHair)
        canvas.drawLine(centerX - maxRadius, centerY, centerX + maxRadius, centerY, paintCrossHair)
        canvas.drawCircle(centerX, centerY, bubbleRadius, paintInnerCircle)
        // A tilt of 90 reaches the ring edge; roll 45 with maxRadius 200 puts the target 100 px
        // left of centre.
        var newBubbleX = centerX - (roll / 90) * maxRadius
        var newBubbleY = centerY + (pitch / 90) * maxRadius

        val distance = sqrt((newBubbleX - centerX).pow(2) + (newBubbleY - centerY).pow(2))
        val maxDistance = maxRadius - bubbleRadius

        // 限制气泡不超出外圈
        if (distance > maxDistance) {
            // Scaling along the same ray keeps the direction; distance 300 with maxDistance 145
            // gives a scale of about 0.48.
            val scale = maxDistance / distance
            newBubbleX = centerX + (newBubbleX - centerX) * scale
            newBubbleY = centerY + (newBubbleY - centerY) * scale
        }

        bubbleX += smoothingFactor * (newBubbleX - bubbleX)
        bubbleY += smoothingFactor * (newBubbleY - bubbleY)

        canvas.drawCircle(bubbleX, bubbleY, bubbleRadius, paintBubble)
    }
}
