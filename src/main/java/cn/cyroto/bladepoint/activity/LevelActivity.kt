/*
 * Shows a level screen: LevelOrientationProvider reports pitch and roll, which are written as text
 * and passed to the LevelView. The provider is built in onCreate, started in onResume and stopped
 * in onPause.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.LevelOrientationProvider
import cn.cyroto.bladepoint.views.LevelView
import com.gyf.immersionbar.ImmersionBar

class LevelActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, which runs before onResume and onPause use it.
     */
    private lateinit var orientationProvider: LevelOrientationProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level)
        initView()
        onClick()
        orientationProvider = LevelOrientationProvider(this)
        orientationProvider.setOrientationListener(object : LevelOrientationProvider.OrientationListener {
            override fun onOrientationChanged(pitch: Float, roll: Float) {
                // The sign picks the arrow, and the minus is then stripped, so a pitch of -12.34
                // shows as "12.3° ↑". A value of exactly zero gets no arrow.
                val pitchString = if (pitch > 0) "↓" else if (pitch < 0) "↑" else ""
                val rollString = if (roll > 0) "←" else if (roll < 0) "→" else ""
                findViewById<TextView>(R.id.tv_level_pitch).text = String.format("%.1f° %s", pitch, pitchString).replace("-", "")
                findViewById<TextView>(R.id.tv_level_roll).text = String.format("%.1f° %s", roll, rollString).replace("-", "")
                findViewById<LevelView>(R.id.lv_level).updateOrientation(pitch, roll)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        orientationProvider.start()
    }

    override fun onPause() {
        super.onPause()
        orientationProvider.stop()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        ImmersionBar.with(this@LevelActivity)
            .statusBarView(findViewById(R.id.v_level_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 点击事件
     */
    private fun onClick() {
        findViewById<CardView>(R.id.cv_level_back).setOnClickListener { finish() }
    }

    /**
     * Closing through the back card plays the same slide transition as the other screens.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
