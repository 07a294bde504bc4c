/*
 * Runs a timer screen that counts down from a time picked on three wheels or, when all three are
 * zero, counts up as a stopwatch. onCreate sets up the views, restores the mute flag and fills the
 * wheels, then wires the listeners. The start button calls showCountdown, which fades the picker
 * panel out and the running panel in, then starts a CountDownTimer or a self-reposting main-thread
 * Runnable. Both paths format time with Utils, drive the BubbleWaveLoadingView progress and play a
 * tick sound unless muted. hideCountdownView stops whichever is running and restores the picker;
 * onDestroy also releases both MediaPlayers.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.BubbleWaveLoadingView

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.itheima.wheelpicker.WheelPicker

class TimerActivity : AppCompatActivity() {

    // 是否静音
    private var isSilence = false

    // 滴答音频
    private var tickTackPlayer: MediaPlayer? = null
    /**
     * Plays once when a countdown finishes; hideCountdownView rewinds it, and onDestroy releases
     * both players and sets them to null.
     */
    private var alarmClockPlayer: MediaPlayer? = null

    // 时/分/秒
    private var hour = 0
    private var minute = 0
    private var second = 0

    /**
     * 计时的时间
     */
    private var nowStopwatchMilliseconds: Long = 0

    /**
     * The elapsedRealtime of the previous stopwatch run, set in showCountdown just before the
     * first post so the first run adds the time since start.
     */
    private var lastTickRealtime: Long = 0

    // 计时器
    private var countDownTimer: CountDownTimer? = null

    // 时/分/秒数据
    private var hourList = ArrayList<Int>()
    /**
     * Filled on a background thread in initView, then handed to the wheels on the UI thread.
     */
    private var minuteList = ArrayList<Int>()
    private var secondList = ArrayList<Int>()

    // 计时的Handler
    private var stopwatchHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)

        initView()
        onClick()
    }

    private fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_timer_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // Called a second time because each call binds one status bar placeholder view, and the
        // layout has two.
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_timer_bar_1))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        // 初始化静音
        // The mute state is restored from SPUtils and the volume icon is set to match before any
        // sound can play.
        isSilence = SPUtils().getTimerVolume(this)
        findViewById<ImageView>(R.id.iv_timer_volume).setImageResource(if (isSilence) R.drawable.silence else R.drawable.volume)

        // 初始化音频
        tickTackPlayer = MediaPlayer.create(this, R.raw.tick_tack)
        // Both players are created once here and reused for every tick and alarm until onDestroy
        // releases them.
        alarmClockPlayer = MediaPlayer.create(this, R.raw.alarm_clock)


        // SRC_IN keeps the icon's own shape and alpha but paints all of its visible pixels black.
        findViewById<ImageView>(R.id.iv_timer_load_close).setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.black
                ), PorterDuff.Mode.SRC_IN
            )
        )

        // Only the list filling runs off the main thread; the wheels are assigned inside
        // runOnUiThread because views must be changed on the UI thread.
        Thread {
            // 填充时/分/秒选择数据
            for (i in 0..24) {
                hourList.add(i)
            }
            for (i in 0..60) {
                minuteList.add(i)
                secondList.add(i)
            }

            runOnUiThread {
                findViewById<WheelPicker>(R.id.wp_timer_hour).data = hourList
                findViewById<WheelPicker>(R.id.wp_timer_minute).data = minuteList
                findViewById<WheelPicker>(R.id.wp_timer_second).data = secondList
            }
        }.start()
    }

    private fun onClick() {
        // 退出
        findViewById<CardView>(R.id.cv_timer_back).setOnClickListener {
            finish()
        }
        // 切换状态
        findViewById<ImageView>(R.id.iv_timer_volume).setOnClickListener {
            // The choice is saved on every tap, so the screen opens in the same mute state next
            // time.
            isSilence = if (isSilence) {
                findViewById<ImageView>(R.id.iv_timer_volume).setImageResource(R.drawable.volume)
                false
            } else {
                findViewById<ImageView>(R.id.iv_timer_volume).setImageResource(R.drawable.silence)
                true
            }
            SPUtils().saveTimerVolume(this, isSilence)
        }
        // 计时器选择时间回调
        findViewById<WheelPicker>(R.id.wp_timer_hour).setOnItemSelectedListener { _, _, position ->
            hour = position
        }
        // The position is stored as the value, which holds because each list starts at 0 and steps
        // by 1, so position 5 means 5 minutes.
        findViewById<WheelPicker>(R.id.wp_timer_minute).setOnItemSelectedListener { _, _, position ->
            minute = position
        }
        findViewById<WheelPicker>(R.id.wp_timer_second).setOnItemSelectedListener { _, _, position ->
            second = position
        }
        // 启动
        findViewById<MaterialCardView>(R.id.cv_timer_start_the_clock).setOnClickListener {

            // Any non-zero wheel starts a countdown; all three at zero starts the stopwatch
            // instead.
            showCountdown(hour != 0 || minute != 0 || second != 0)
        }
        // 加载退出
        findViewById<ImageView>(R.id.iv_timer_load_close).setOnClickListener {
            hideCountdownView()
        }
    }

    /**
     * 展示倒计时
     * @param isCountdown 是否是倒计时（true为倒计时，false为正向计时）
     */
    private fun showCountdown(isCountdown: Boolean) {
        showCountdownView()

        if (isCountdown) {
            // 倒计时
            findViewById<BubbleWaveLoadingView>(R.id.bwv_timer).setProgress(0)
            // The int seconds sum is widened to Long by 1000L; for example 1 h 2 m 3 s gives 3723
            // s, which is 3,723,000 ms.
            val milliseconds = ((hour * 3600) + (minute * 60) + second) * 1000L
            countDownTimer = object : CountDownTimer(milliseconds, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Checked on every tick, so toggling mute takes effect from the next second.
                    if (!isSilence) {
                        Thread {
                            tickTackPlayer?.start()
                        }.start()
                    }

                    findViewById<TextView>(R.id.tv_timer_time).text =
                        Utils().formatMillis(millisUntilFinished, true)
                    // Progress is the share of time still left, truncated to an int; with 10,000
                    // ms total and 7,500 ms left, 2,500/10,000 is 25 %, so p is 75.
                    val p = 100 - (((milliseconds - millisUntilFinished).toFloat() / milliseconds.toFloat()) * 100).toInt()
                    findViewById<BubbleWaveLoadingView>(R.id.bwv_timer).setProgress(p)
                }

                override fun onFinish() {
                    // Sets zero explicitly because the last onTick may have shown a value above
                    // zero.
                    findViewById<TextView>(R.id.tv_timer_time).text = "00:00:00"
                    findViewById<BubbleWaveLoadingView>(R.id.bwv_timer).setProgress(0)
                    // 最后警铃响起提示
                    if (!isSilence) {
                        Thread {
                            alarmClockPlayer?.start()
                        }.start()
                    }
                }
            }
            countDownTimer?.start()
        } else {
            // 正向计时
            findViewById<BubbleWaveLoadingView>(R.id.bwv_timer).setProgress(100)
            lastTickRealtime = SystemClock.elapsedRealtime()
            // The first run comes about one second later and adds the real time since
            // lastTickRealtime.
            stopwatchHandler.postDelayed(stopwatchTimeTask, 1000)
        }
    }

    /**
     * Stopwatch tick. It adds the real time elapsed since the previous run and re-posts itself, so
     * a late run does not make the shown time lag. A failure stops the chain by removing its own
     * callbacks.
     */
    private val stopwatchTimeTask = object : Runnable {
        override fun run() {
            try {
                // 一秒过去
                val now = SystemClock.elapsedRealtime()
                // If this run comes 1,030 ms after the previous one, 1,030 is added rather than
                // 1,000, so delays in the queue do not build up.
                nowStopwatchMilliseconds += now - lastTickRealtime
                lastTickRealtime = now

                findViewById<TextView>(R.id.tv_timer_time).text =
                    Utils().formatMillis(nowStopwatchMilliseconds, true)

                if (!isSilence) {
                    Thread {
                        tickTackPlayer?.start()
                    }.start()
                }

                // 再次运行
                stopwatchHandler.postDelayed(this, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
                // Stops the chain only if the exception is thrown before the re-post inside the
                // try.
                stopwatchHandler.removeCallbacks(this)
            }
        }

    }

    /**
     * 展示Countdown界面
     */
    private fun showCountdownView() {
        // Cleared first so the previous run's time does not show while the panel fades in.
        findViewById<TextView>(R.id.tv_timer_time).text = "00:00:00"
        findViewById<LinearLayout>(R.id.ly_timer_countdown).animate().alpha(0f).setDuration(500)
            .withEndAction {
                // Hidden only when the fade ends, so the panel stays visible while it fades out.
                findViewById<LinearLayout>(R.id.ly_timer_countdown).visibility = View.GONE
            }.start()
        findViewById<FrameLayout>(R.id.fl_timer_countdown).visibility = View.VISIBLE
        // Set to transparent before the animation so the panel fades in from zero instead of
        // appearing at once.
        findViewById<FrameLayout>(R.id.fl_timer_countdown).alpha = 0f
        findViewById<FrameLayout>(R.id.fl_timer_countdown).animate().alpha(1f).setDuration(500)
            .start()
    }

    /**
     * 隐藏Countdown界面
     */
    private fun hideCountdownView() {
        try {
            // Both are stopped because the caller does not track which mode is running.
            countDownTimer?.cancel()
            stopwatchHandler.removeCallbacks(stopwatchTimeTask)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 停止音频提示
        if (alarmClockPlayer!!.isPlaying) {
            // Rewinds after pausing so the next alarm plays from the beginning.
            alarmClockPlayer?.pause()
            alarmClockPlayer?.seekTo(0)
        }
        // Resets the stopwatch total so the next stopwatch starts at zero; the picked hour, minute
        // and second are kept for the next start.
        nowStopwatchMilliseconds = 0
        findViewById<FrameLayout>(R.id.fl_timer_countdown).animate().alpha(0f).setDuration(500)
            .withEndAction {
                findViewById<FrameLayout>(R.id.fl_timer_countdown).visibility = View.GONE
            }.start()
        findViewById<LinearLayout>(R.id.ly_timer_countdown).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_timer_countdown).alpha = 0f
        findViewById<LinearLayout>(R.id.ly_timer_countdown).animate().alpha(1f).setDuration(500)
            .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown and the stopwatch are stopped before the players are released, so no tick
        // that the timers schedule later reaches a released player.
        stopwatchHandler.removeCallbacks(stopwatchTimeTask)
        countDownTimer?.cancel()
        tickTackPlayer?.release()
        tickTackPlayer = null
        alarmClockPlayer?.release()
        alarmClockPlayer = null
    }

    override fun finish() {
        super.finish()
        // Runs after every finish call on this activity, including the one from the back card, so
        // the screen always leaves with the right-side animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
