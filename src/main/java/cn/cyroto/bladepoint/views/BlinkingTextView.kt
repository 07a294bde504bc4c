/*
 * Shows text with a blinking trailing underscore. A Handler on the creating thread's looper runs
 * one runnable that, while the flag is set, swaps between the stored text and that text plus an
 * underscore and reposts itself every 500 ms. Stopping clears the flag, cancels the runnable and
 * restores the stored text; detaching from the window stops it as well.
 */
package cn.cyroto.bladepoint.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BlinkingTextView : AppCompatTextView {
    private var mBlinking = false
    private var mOriginalText = ""
    private val mHandler = Handler()
    
    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    
    fun setTextWithBlinking(text: String) {
        stopBlinking()
        mOriginalText = text
        setText(text)
        startBlinking()
    }
    
    fun startBlinking() {
        mBlinking = true
        // Cancelling first keeps repeated starts from running two toggle chains at once.
        mHandler.removeCallbacks(blinkRunnable)
        mHandler.post(blinkRunnable)
    }
    
    fun stopBlinking() {
        mBlinking = false
        mHandler.removeCallbacks(blinkRunnable)
        setText(mOriginalText)
    }
    
    // Toggles a trailing underscore cursor while blinking is on
    private val blinkRunnable = object : Runnable {
        override fun run() {
            if (mBlinking) {
                val currentText = text.toString()
                if (currentText.endsWith("_")) {
                    setText(mOriginalText)
                } else {
                    setText(mOriginalText + "_")
                }
                mHandler.postDelayed(this, BLINK_INTERVAL)
            }
        }
    }
    
    companion object {
        private const val BLINK_INTERVAL = 500L
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopBlinking()
    }
}
