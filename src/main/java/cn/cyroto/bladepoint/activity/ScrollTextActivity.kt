/*
 * Shows full-screen scrolling text in a SimpleMarqueeView. The colours, text size, text, scroll
 * speed and orientation all come from the extras of the launching intent. onCreate configures the
 * window, and initView then applies the extras to the views.
 */
package cn.cyroto.bladepoint.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.SimpleMarqueeView

class ScrollTextActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature has to be called before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        if (intent.getBooleanExtra("isVertical", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        setContentView(R.layout.activity_scroll_text)

        initView()
    }

    private fun initView() {
        val textColor = intent.getStringExtra("textColor")
        val bgColor = intent.getStringExtra("bgColor")
        // Missing extras fall back to a text size of 140 and a rolling speed of 3. textColor and
        // bgColor go through Color.parseColor, so they must be colour strings such as "#FF0000".
        val textSize = intent.getFloatExtra("textSize", 140f)
        val text = intent.getStringExtra("text")
        val rollingSpeed = intent.getLongExtra("rollingSpeed", 3)
        val isVertical = intent.getBooleanExtra("isVertical", false)

        findViewById<SimpleMarqueeView>(R.id.tv_scroll_text).setSpeed(rollingSpeed)
        findViewById<SimpleMarqueeView>(R.id.tv_scroll_text).setTextColor(Color.parseColor(textColor))
        findViewById<FrameLayout>(R.id.fl_scroll_text_bg).setBackgroundColor(Color.parseColor(bgColor))
        // The size extra is converted with Utils().dp2px before it reaches the view.
        findViewById<SimpleMarqueeView>(R.id.tv_scroll_text).setTextSize(Utils().dp2px(textSize, this))
        findViewById<SimpleMarqueeView>(R.id.tv_scroll_text).setText(text.toString())
        findViewById<SimpleMarqueeView>(R.id.tv_scroll_text).isSelected = true

        if (isVertical) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun finish() {
        super.finish()
        // Closing plays the same right_in/right_out transition as ScoreboardActivity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
