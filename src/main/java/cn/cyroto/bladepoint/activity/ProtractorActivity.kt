/*
 * Shows the ProtractorView and copies each angle it reports into a label, rounded to whole
 * degrees.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.views.ProtractorView
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.roundToInt

/**
 * Protractor: a 0–180° scale whose arm is dragged around the centre, and the angle it shows.
 */
class ProtractorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protractor)
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_protractor_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        findViewById<CardView>(R.id.cv_protractor_back).setOnClickListener { finish() }
        // The label is found once and captured by the listener, so each angle change only formats
        // text.
        val angle = findViewById<TextView>(R.id.tv_protractor_angle)
        // roundToInt rounds halves upward, so 44.5 shows as 45 and 44.4 as 44 in the
        // protractor_angle format.
        findViewById<ProtractorView>(R.id.pv_protractor).setOnAngleChangedListener { degrees ->
            angle.text = getString(R.string.protractor_angle, degrees.roundToInt())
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
