/*
 * Shows the current time as three flip views for hours, minutes and seconds, full screen, with the
 * screen kept on while the activity is in the foreground. initView restores the saved colour
 * scheme and text size, sets each view to the time held in oldNumber, and starts a Timer that
 * posts start() to the UI thread every 500 ms. start() compares the current time with oldNumber
 * and passes each nonzero field difference to the matching view's smoothFlip. The colour-scheme
 * and size buttons change the views directly and save the new setting through SPUtils each time.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.views.FlipTimeView

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class TimeDisplayActivity : AppCompatActivity() {

    /**
     * The time last shown. Each tick reads it to compute the differences and then replaces it with
     * the current time.
     */
    private var oldNumber: Calendar = Calendar.getInstance()
    private val hourTag = "HOUR"
    private val minuteTag = "MINUTE"
    private val secondTag = "SECOND"
    /**
     * True while the dark scheme is shown. toggleHue switches the scheme and flips this flag.
     */
    private var isNight = true
    /**
     * Only the default until the saved size is read in initView.
     */
    private var textSize: Float = 130f
    /**
     * One Timer per activity. It is cancelled in onDestroy so that no more ticks are scheduled
     * after the activity is destroyed.
     */
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar and action bar are removed and the window is made full screen before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportActionBar?.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_time_display)
        initView()
        onClick()
    }

    private fun initView() {
        // The saved flag is inverted because toggleHue switches it. For example, a saved true sets
        // isNight to false; toggleHue then takes the dark branch, sets the flag back to true and
        // saves true, so the stored scheme is restored.
        isNight = !SPUtils().getTimeDisplayHub(this)
        toggleHue()
        textSize = SPUtils().getTimeDisplayTextSize(this)
        setTextSize()
        // The starting values come from oldNumber, which was captured when the activity was
        // created. This way the first tick computes its differences from what is already on
        // screen. Hours use a range of 24; minutes and seconds use 60.
        findViewById<FlipTimeView>(R.id.ftv_time_display_hour)
            .flip(oldNumber[Calendar.HOUR_OF_DAY], 24, hourTag);
        findViewById<FlipTimeView>(R.id.ftv_time_display_minute)
            .flip(oldNumber[Calendar.MINUTE], 60, minuteTag);
        findViewById<FlipTimeView>(R.id.ftv_time_display_second)
            .flip(oldNumber[Calendar.SECOND], 60, secondTag);
        // A TimerTask runs on the Timer's own thread, so the view updates are posted with
        // runOnUiThread.
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread { //更新时间
                    start()
                }
            }
        }
        // A tick that falls in the same second as the previous one finds all differences zero and
        // flips nothing.
        timer.schedule(task, 500, 500) //延时500ms后执行，500ms执行一次
    }

    private fun onClick() {
        findViewById<ImageView>(R.id.iv_time_display_mode).setOnClickListener {
            toggleHue()
        }
        findViewById<ImageView>(R.id.iv_time_display_subtract).setOnClickListener {
            // Sizes move in steps of 10. Starting from the default 130, the size stays between 20
            // and 500: subtracting stops once it reaches 20, and adding stops once it reaches 500.
            if (textSize > 20) {
                textSize -= 10f
                setTextSize()
            }
        }
        findViewById<ImageView>(R.id.iv_time_display_add).setOnClickListener {
            if (textSize < 500) {
                textSize += 10f
                setTextSize()
            }
        }
    }

    private fun toggleHue() {
        // Each branch applies one scheme and yields the new flag. The light branch runs while the
        // dark scheme is shown and yields false; the other branch yields true.
        isNight = if (isNight) {
            findViewById<ImageView>(R.id.iv_time_display_mode).setImageResource(R.drawable.night_time)
            findViewById<FrameLayout>(R.id.fl_time_display_bg)
                .setBackgroundColor(Color.parseColor("#E4EBF5"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_hour)
                .setFlipTextBackground(Color.parseColor("#F4F8F9"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_hour)
                .setFLipTextColor(Color.parseColor("#333436"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_minute)
                .setFlipTextBackground(Color.parseColor("#F4F8F9"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_minute)
                .setFLipTextColor(Color.parseColor("#333436"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_second)
                .setFlipTextBackground(Color.parseColor("#F4F8F9"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_second)
                .setFLipTextColor(Color.parseColor("#333436"))
            // SRC_IN tints each icon a single colour: black on the light background and white on
            // the dark one.
            findViewById<ImageView>(R.id.iv_time_display_subtract).colorFilter =
                PorterDuffColorFilter(
                    Color.BLACK,
                    PorterDuff.Mode.SRC_IN
                )
            findViewById<ImageView>(R.id.iv_time_display_add).colorFilter =
                PorterDuffColorFilter(
                    Color.BLACK,
                    PorterDuff.Mode.SRC_IN
                )
            false
        } else {
            findViewById<ImageView>(R.id.iv_time_display_mode).setImageResource(R.drawable.day_time)
            findViewById<FrameLayout>(R.id.fl_time_display_bg)
                .setBackgroundColor(Color.BLACK)
            findViewById<FlipTimeView>(R.id.ftv_time_display_hour)
                .setFlipTextBackground(Color.parseColor("#312F31"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_hour)
                .setFLipTextColor(Color.WHITE)
            findViewById<FlipTimeView>(R.id.ftv_time_display_minute)
                .setFlipTextBackground(Color.parseColor("#312F31"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_minute)
                .setFLipTextColor(Color.WHITE)
            findViewById<FlipTimeView>(R.id.ftv_time_display_second)
                .setFlipTextBackground(Color.parseColor("#312F31"))
            findViewById<FlipTimeView>(R.id.ftv_time_display_second)
                .setFLipTextColor(Color.WHITE)
            findViewById<ImageView>(R.id.iv_time_display_subtract).colorFilter =
                PorterDuffColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_IN
                )
            findViewById<ImageView>(R.id.iv_time_display_add).colorFilter =
                PorterDuffColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_IN
                )
            true
        }
        // The flag is saved on every switch, including the one made during initView.
        SPUtils().saveTimeDisplayHub(this, isNight)
    }

    private fun setTextSize() {
        findViewById<FlipTimeView>(R.id.ftv_time_display_hour).setFLipTextSize(textSize)
        findViewById<FlipTimeView>(R.id.ftv_time_display_minute).setFLipTextSize(textSize)
        findViewById<FlipTimeView>(R.id.ftv_time_display_second).setFLipTextSize(textSize)
        // The size is saved on every change, so the next launch starts at the last size chosen.
        SPUtils().saveTimeDisplayTextSize(this, textSize)
    }

    /**
     * 开始计时
     */
    private fun start() {
        // Only the hour, minute and second fields are compared; the date is ignored.
        val now: Calendar = Calendar.getInstance()
        val newNumberHour = now[Calendar.HOUR_OF_DAY]
        val newNumberMinute = now[Calendar.MINUTE]
        val newNumberSecond = now[Calendar.SECOND]
        val oldNumberHour = oldNumber[Calendar.HOUR_OF_DAY]
        val oldNumberMinute = oldNumber[Calendar.MINUTE]
        val oldNumberSecond = oldNumber[Calendar.SECOND]
        // Stored before any flipping, so the next tick measures its differences against this
        // reading.
        oldNumber = now
        val differencesHour = newNumberHour - oldNumberHour
        val differencesMinute = newNumberMinute - oldNumberMinute
        val differencesSecond = newNumberSecond - oldNumberSecond
        // A change advances the view by the whole difference, wrapping past 23 or 59 (for example
        // 12:59 followed by 13:00), so a late tick does not leave the display behind.
        if (differencesHour != 0) {
            // floorMod turns a negative difference into forward steps. Seconds going from 59 to 0
            // give -59, and floorMod(-59, 60) is 1. Hours going from 23 to 0 give -23, and
            // floorMod(-23, 24) is 1.
            findViewById<FlipTimeView>(R.id.ftv_time_display_hour).smoothFlip(Math.floorMod(differencesHour, 24), 24, hourTag, false)
        }
        if (differencesMinute != 0) {
            findViewById<FlipTimeView>(R.id.ftv_time_display_minute).smoothFlip(
                Math.floorMod(differencesMinute, 60),
                60,
                minuteTag,
                false
            )
        }
        if (differencesSecond != 0) {
            findViewById<FlipTimeView>(R.id.ftv_time_display_second).smoothFlip(
                Math.floorMod(differencesSecond, 60),
                60,
                secondTag,
                false
            )
        }
    }

    /**
     * The screen is kept on only while the activity is in the foreground; the flag is cleared
     * again in onPause.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Stops the ticks that would otherwise keep posting start() to this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    /**
     * Plays the same right_in/right_out transition on every finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
