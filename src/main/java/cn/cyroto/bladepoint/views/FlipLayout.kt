/*
 * Shows one number on a rounded card and changes it with a half-turn flip. value, min and max hold
 * the counter. smoothIntFlip steps within the range that initSmoothIntFlip sets, flip shows any
 * text, and both end in flipTo, which owns the single animator. Every new flip or reset first ends
 * the running animator, so its end listener never writes old text over newer text, and isCanClick
 * tells callers when a flip is under way.
 */
package cn.cyroto.bladepoint.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import java.util.Locale

/**
 * A number card that flips over (rotating about its horizontal axis) to show a new value. Kotlin,
 * because callers pass `plus =` as a named argument.
 */
open class FlipLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The text view that shows the current value. */
    val visibleTextView: TextView? = TextView(context)

    /** False while a flip is running. */
    var isCanClick = true
        private set

    protected var value = 0
    private var min = 0
    private var max = 99
    private var animator: ValueAnimator? = null
    /**
     * The card drawable is the text view's background, so subclasses recolour it in place.
     */
    protected val card = GradientDrawable()

    init {
        card.cornerRadius = 12 * resources.displayMetrics.density
        card.setColor(Color.parseColor("#FF2B2D33"))
        visibleTextView!!.apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f)
            typeface = Typeface.DEFAULT_BOLD
            background = card
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, 0, pad, 0)
        }
        addView(visibleTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // format(0) with the default max of 99 shows "00".
        visibleTextView.text = format(0)
    }

    /**
     * Pads to the number of digits in max: max 99 gives "%02d", so 7 shows "07", while max 100
     * gives "%03d".
     */
    private fun format(v: Int) = String.format(Locale.US, "%0${max.toString().length}d", v)

    /** Shows [from] at once and keeps later steps within [from]..[to]. */
    fun initSmoothIntFlip(from: Int, to: Int) {
        // Ending the animator first makes the old flip's end listener run now, before the new text
        // is set.
        animator?.end()
        min = from
        max = to
        value = from
        visibleTextView!!.text = format(value)
    }

    /** One step up ([plus]) or down, flipping; nothing happens at the ends of the range. */
    fun smoothIntFlip(plus: Boolean) {
        val next = if (plus) value + 1 else value - 1
        // At the ends of the range nothing changes. With value 99 and max 99, a step up gives 100
        // and returns.
        if (next < min || next > max) return
        value = next
        flipTo(format(value), plus)
    }

    /** Flips to [text]; a number in it becomes the value later steps start from. */
    fun flip(text: String) {
        // Text that is not a number leaves value as it was.
        text.trim().toIntOrNull()?.let { value = it }
        flipTo(text, true)
    }

    /** Runs the flip: the card turns away, takes the new text at the half-way point, turns back. */
    protected fun flipTo(text: String, down: Boolean) {
        animator?.end()
        val view = visibleTextView!!
        // If the text is the same after the previous flip has ended, nothing animates and
        // isCanClick stays true.
        if (view.text.toString() == text) return
        isCanClick = false
        val sign = if (down) 1f else -1f
        var swapped = false
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener {
                val f = it.animatedValue as Float
                if (f >= 0.5f && !swapped) {
                    swapped = true
                    view.text = text
                }
                // As f goes from 0 to 0.5, the card turns from 0° to 90° and is edge-on when the
                // text swaps. From 0.5 to 1 it comes back from −90° to 0°, so the new side seems
                // to rise from behind. sign reverses the direction.
                view.rotationX = sign * (if (f < 0.5f) f * 180f else (f - 1f) * 180f)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Setting these again here ensures the final text and a flat card hold however
                    // the animator stops, including through end() or cancel().
                    view.text = text
                    view.rotationX = 0f
                    isCanClick = true
                }
            })
            start()
        }
    }
}
