/*
 * Reuses FlipLayout's card and flipTo but keeps its own wrap-around count, always shown as two
 * digits, instead of the parent's min and max range.
 */
package cn.cyroto.bladepoint.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import java.util.Locale

/**
 * One two-digit unit of the flip clock (hours, minutes or seconds). The `setFLip…` spellings are
 * the ones its caller uses.
 */
class FlipTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlipLayout(context, attrs) {

    /** Shows [value] (taken modulo [max]) at once; [tag] names the unit. */
    fun flip(value: Int, max: Int, tag: String) {
        this.tag = tag
        // floorMod keeps the result in 0..max−1 even for negative input, so −1 with max 60 gives
        // 59. max must be positive, or floorMod throws ArithmeticException.
        this.value = Math.floorMod(value, max)
        visibleTextView!!.text = String.format(Locale.US, "%02d", this.value)
    }

    /** Moves [step] units forward (or back with [minus]), wrapping at [max], with a flip. */
    fun smoothFlip(step: Int, max: Int, tag: String, minus: Boolean) {
        this.tag = tag
        // Going back 1 from 0 with max 24 gives 23.
        value = Math.floorMod(if (minus) value - step else value + step, max)
        // A step back flips in the opposite direction to a step forward.
        flipTo(String.format(Locale.US, "%02d", value), !minus)
    }

    fun setFlipTextBackground(color: Int) {
        card.setColor(color)
        // Invalidating the text view redraws the card drawable in its new colour.
        visibleTextView!!.invalidate()
    }

    fun setFLipTextColor(color: Int) {
        visibleTextView!!.setTextColor(color)
    }

    fun setFLipTextSize(size: Float) {
        visibleTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
}
