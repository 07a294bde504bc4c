/*
 * Uses its first RotatePan child as the wheel. rotate works out the final angle from the pan's
 * sector count and the chosen index, then animates the pan's rotation property to it with
 * deceleration. When the animation ends, the index is passed to the listener. dispatchDraw paints
 * the pointer after the children so it sits above the wheel.
 */
package cn.cyroto.bladepoint.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.random.Random

/**
 * Holds a RotatePan, draws the pointer at the top and spins the pan. When the spin ends it reports
 * the index (in the pan's data list) of the sector under the pointer.
 */
class LuckPanLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface AnimationEndListener {
        fun endAnimation(position: Int)
    }

    private var animationEndListener: AnimationEndListener? = null
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E53935") }
    private val pointer = Path()

    init {
        setWillNotDraw(false)
    }

    fun setAnimationEndListener(l: AnimationEndListener) {
        animationEndListener = l
    }

    private fun pan(): RotatePan? =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<RotatePan>().firstOrNull()

    /**
     * Spins the pan several whole turns and stops it with sector [target] under the pointer; -1
     * picks the target at random. [x] sets the pace: the spin lasts x × 40 ms.
     */
    fun rotate(target: Int, x: Int) {
        val pan = pan() ?: return
        val count = pan.getDataList().size
        if (count == 0) return
        // Any target outside the list, including -1, is replaced by a random index.
        val index = if (target in 0 until count) target else Random.nextInt(count)
        val sweep = 360f / count
        // Sector i covers [i·sweep, (i+1)·sweep) clockwise from the top of the pan; turning the pan
        // by 360 − its centre brings that centre under the pointer.
        val start = pan.rotation % 360f
        // With 4 sectors (sweep 90) and index 1, the sector centre is at 135°, so the pan must
        // stop at 225° mod 360. From a rotation of 450, start is 90 and end is 360 + 2160 + 225 =
        // 2745, and 2745 mod 360 = 225. The spin always covers more than five and fewer than seven
        // full turns.
        val end = pan.rotation - start + 6 * 360f + (360f - (index + 0.5f) * sweep)
        ObjectAnimator.ofFloat(pan, "rotation", pan.rotation, end).apply {
            // x = 50 gives a 2000 ms spin.
            duration = x * 40L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also fires after a cancel, so the index is reported in that
                    // case too.
                    animationEndListener?.endAnimation(index)
                }
            })
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The pointer: a small triangle at the top, pointing down into the pan.
        val cx = width / 2f
        // top is the upper edge of the centred square of side min(width, height), which is where a
        // pan filling the layout begins.
        val top = (height - minOf(width, height)) / 2f
        // For a 280 px square, the triangle is 40 px wide and 36 px tall.
        val size = minOf(width, height) / 14f
        pointer.reset()
        pointer.moveTo(cx - size, top)
        pointer.lineTo(cx + size, top)
        pointer.lineTo(cx, top + size * 1.8f)
        pointer.close()
        canvas.drawPath(pointer, pointerPaint)
    }
}
