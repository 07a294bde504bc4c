/*
 * Drives the phone's vibration motor in three modes: continuous, continuous for a number of
 * seconds set on a slider, and on/off pulses at a slider interval stopped after a slider duration.
 * Each start handler bumps the task counter, starts a waveform through Vibrator and calls
 * showVibrator, which swaps the idle panel for the running panel and starts the WaveView. The
 * timed modes post a delayed tap on the close icon, whose listener runs hideVibrator to cancel the
 * motor and swap the panels back. The task counter and isRunning together keep a stale timer from
 * stopping a later run.
 */
package cn.cyroto.bladepoint.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.views.WaveView

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.litao.slider.NiftySlider

class VibratorActivity : AppCompatActivity() {

    /**
     * Assigned in initView, which onCreate calls before any listener is set; every start handler,
     * hideVibrator and onDestroy use it.
     */
    private lateinit var vibrator: Vibrator
    /**
     * Run counter: each start tap adds one, and a delayed stop acts only if the counter still
     * equals the value it captured.
     */
    private var task = 0
    /**
     * True from showVibrator until the end of hideVibrator, so a delayed stop that fires after a
     * manual close does nothing.
     */
    private var isRunning: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vibrator)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_vibrator_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        findViewById<WaveView>(R.id.wv_vibrator).color = ContextCompat.getColor(this, R.color.theme_but)
        findViewById<WaveView>(R.id.wv_vibrator).speed = 300

        // Each slider shows its current whole value on its thumb; the start handlers read these
        // values as whole seconds.
        findViewById<NiftySlider>(R.id.ns_vibrator_specified_seconds)
            .setOnIntValueChangeListener { _, value, _ ->
                findViewById<NiftySlider>(R.id.ns_vibrator_specified_seconds)
                    .setThumbText(value.toString())
            }
        findViewById<NiftySlider>(R.id.ns_vibrator_duration)
            .setOnIntValueChangeListener { _, value, _ ->
                findViewById<NiftySlider>(R.id.ns_vibrator_duration)
                    .setThumbText(value.toString())
            }
        findViewById<NiftySlider>(R.id.ns_vibrator_interval)
            .setOnIntValueChangeListener { _, value, _ ->
                findViewById<NiftySlider>(R.id.ns_vibrator_interval)
                    .setThumbText(value.toString())
            }
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_vibrator_back)
            .setOnClickListener { finish() }

        findViewById<MaterialCardView>(R.id.cv_vibrator_start_endless_mode)
            .setOnClickListener {
                // Incremented even when the device has no vibrator, which still voids any pending
                // timed stop.
                task += 1
                if (vibrator.hasVibrator()) {
                    // No initial delay, then a single pulse of 1,000,000,000 ms, about 11.6 days.
                    val pattern = longArrayOf(0, 1000000000)
                    findViewById<WaveView>(R.id.wv_vibrator).speed = 300
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Repeat index -1 plays the pattern once instead of looping.
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
                    } else {
                        vibrator.vibrate(pattern, -1)
                    }
                    showVibrator()
                }
            }

        findViewById<MaterialCardView>(R.id.cv_vibrator_start_specified_seconds)
            .setOnClickListener {
                task += 1
                if (vibrator.hasVibrator()) {
                    findViewById<WaveView>(R.id.wv_vibrator).speed = 300
                    // Converts the slider value from seconds to milliseconds, e.g. 5 becomes 5000
                    // ms before the stop fires.
                    val duration =
                        (findViewById<NiftySlider>(R.id.ns_vibrator_specified_seconds).value.toInt() * 1000).toLong()
                    val pattern = longArrayOf(0, 1000000000)
                    showVibrator()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
                    } else {
                        vibrator.vibrate(pattern, -1)
                    }
                    // Example: a 5 s run captures 1; if endless mode is tapped 2 s later, task
                    // becomes 2, so the timer at 5 s leaves the endless run going.
                    val tempTask = task
                    // Stop only if no newer vibration was started in the meantime
                    Handler().postDelayed({
                        try {
                            if (isRunning && task == tempTask) {
                                // Tapping the close icon in code reuses hideVibrator, the same
                                // path a user close takes.
                                findViewById<ImageView>(R.id.iv_vibrator_close).callOnClick()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, duration)
                }
            }

        findViewById<MaterialCardView>(R.id.cv_vibrator_start_interval)
            .setOnClickListener {
                task += 1
                if (vibrator.hasVibrator()) {
                    val interval =
                        (findViewById<NiftySlider>(R.id.ns_vibrator_interval).value.toInt() * 1000).toLong()
                    // The wave animation speed follows the pulse length, e.g. 3000 for a 3 s
                    // interval.
                    findViewById<WaveView>(R.id.wv_vibrator).speed = interval.toInt()
                    // Zero delay, vibrate for interval, pause for interval; with interval 2000
                    // that is 2 s on and 2 s off.
                    val pattern = longArrayOf(0, interval, interval)
                    showVibrator()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Repeat index 0 loops back to the start of the pattern until cancel is
                        // called.
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0))
                    } else {
                        vibrator.vibrate(pattern, 0)
                    }
                    // Total run time comes from the duration slider; the looping pattern is cut
                    // off when this timer closes it.
                    val duration =
                        (findViewById<NiftySlider>(R.id.ns_vibrator_duration).value.toInt() * 1000).toLong()
                    val tempTask = task
                    Handler().postDelayed({
                        try {
                            if (isRunning && task == tempTask) {
                                findViewById<ImageView>(R.id.iv_vibrator_close).callOnClick()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, duration)
                }
            }

        findViewById<ImageView>(R.id.iv_vibrator_close)
            .setOnClickListener { hideVibrator() }
    }

    private fun showVibrator() {
        isRunning = true
        findViewById<WaveView>(R.id.wv_vibrator).start()
        findViewById<LinearLayout>(R.id.ly_vibrator)
            .animate()
            .alpha(0f)
            .setDuration(500)
            .withEndAction {
                findViewById<LinearLayout>(R.id.ly_vibrator).visibility = View.GONE
            }
            .start()
        findViewById<LinearLayout>(R.id.ly_vibrator_start).visibility = View.VISIBLE
        // Alpha is reset to 0 so the fade-in starts from transparent even if an earlier fade-out
        // had not finished.
        findViewById<LinearLayout>(R.id.ly_vibrator_start).alpha = 0f
        findViewById<LinearLayout>(R.id.ly_vibrator_start)
            .animate()
            .alpha(1f)
            .setDuration(500)
            .start()
    }

    /**
     * Reverse of showVibrator: stops the motor and the wave at once, then swaps the running panel
     * back to the idle panel with the same 500 ms fades.
     */
    private fun hideVibrator() {
        vibrator.cancel()
        findViewById<WaveView>(R.id.wv_vibrator).stopImmediately()
        findViewById<LinearLayout>(R.id.ly_vibrator_start)
            .animate()
            .alpha(0f)
            .setDuration(500)
            .withEndAction {
                findViewById<LinearLayout>(R.id.ly_vibrator_start).visibility = View.GONE
            }
            .start()
        findViewById<LinearLayout>(R.id.ly_vibrator).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_vibrator).alpha = 0f
        findViewById<LinearLayout>(R.id.ly_vibrator)
            .animate()
            .alpha(1f)
            .setDuration(500)
            .start()
        // Cleared last; any timer still pending then sees false and does nothing.
        isRunning = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the screen stops the vibration.
        vibrator.cancel()
    }

    override fun finish() {
        super.finish()
        // Applied right after super.finish so this closing activity uses the right_in/right_out
        // pair.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
