/*
 * Shows the RulerView and writes each length it reports into a label, giving both the raw value
 * and that value divided by ten.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.views.RulerView
import com.gyf.immersionbar.ImmersionBar

/**
 * Ruler: a true-size ruler with a marker dragged along it, and the length measured to the marker.
 */
class RulerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_ruler_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        findViewById<CardView>(R.id.cv_ruler_back).setOnClickListener { finish() }
        // The label is found once and captured by the listener, so each drag only reformats text.
        val length = findViewById<TextView>(R.id.tv_ruler_length)
        findViewById<RulerView>(R.id.rv_ruler).setOnLengthChangedListener { mm ->
            length.text = getString(R.string.ruler_length, mm, mm / 10)
        }
    }

    /**
     * Leaving the screen plays the right-slide transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
