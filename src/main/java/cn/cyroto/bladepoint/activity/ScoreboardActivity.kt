/*
 * Runs a two-team scoreboard with a stopwatch. Two FlipLayout counters are changed by add and
 * subtract cards, and the team names can be edited. A start/pause/stop timer is driven by a
 * main-thread Handler. The start, pause and stop listeners and the repeating tick task share the
 * timer state in isStart, nowStopwatchMilliseconds and lastTickRealtime. onPause saves the shown
 * scores into nowTeam1 and nowTeam2, and onResume puts them back if the counters differ. Leaving
 * while the timer runs asks for confirmation first.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.FlipLayout

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

class ScoreboardActivity : AppCompatActivity() {

    /**
     * True while the tick task is scheduled; it picks the start or pause branch and decides
     * whether leaving needs a confirmation dialog.
     */
    private var isStart = false

    /**
     * Accumulated running time shown on the stopwatch; it is kept across pauses and reset to 0
     * only by the stop button.
     */
    private var nowStopwatchMilliseconds: Long = 0

    /**
     * SystemClock.elapsedRealtime() value taken at the last tick or at the last start press; each
     * tick measures its increment from here.
     */
    private var lastTickRealtime: Long = 0

    /**
     * Team scores as shown text, captured in onPause and compared in onResume; both begin as "00".
     */
    private var nowTeam1 = "00"
    private var nowTeam2 = "00"

    /**
     * Bound to the main looper so the tick task can update views directly.
     */
    private val stopwatchHandler = Handler(Looper.getMainLooper())

    /**
     * 秒表 计时任务
     */
    private val stopwatchTimeTask = object : Runnable {
        override fun run() {
            try {
                // Each tick adds the real time elapsed since the previous tick, so a late or
                // delayed post does not make the shown time lag real time.
                val now = SystemClock.elapsedRealtime()
                nowStopwatchMilliseconds += now - lastTickRealtime
                lastTickRealtime = now
                findViewById<TextView>(R.id.tv_scoreboard_time).text = Utils().formatMillis(
                    nowStopwatchMilliseconds,
                    true
                )
                // The task reposts itself every 200 ms until removed; for example, a tick due at
                // 1200 ms that runs at 1230 ms adds 230 ms, and the next increment is measured
                // from 1230.
                stopwatchHandler.postDelayed(this, 200)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception stops the ticking by removing pending posts of this task, after
                // the stack trace is printed.
                stopwatchHandler.removeCallbacks(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scoreboard)

        initView()
        onClick()
    }

    /**
     * 初始化View控件
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_scoreboard_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        // Both counters are set up with the arguments 0 and 99 here and again by the clear button,
        // so the two places must be changed together.
        findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).initSmoothIntFlip(0, 99)
        findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).initSmoothIntFlip(0, 99)
    }

    /**
     * 控件 监听事件
     */
    private fun onClick() {
        // 返回按钮
        findViewById<CardView>(R.id.cv_scoreboard_back).setOnClickListener {
            // While the stopwatch runs, closing needs the user's confirmation in the dialog;
            // otherwise the activity finishes at once. onKeyDown repeats this logic for the
            // hardware back key.
            if (isStart) {
                DialogUtils().showAffirmDialog(
                    this,
                    getString(R.string.tips),
                    getString(R.string.scoreboard_finish_hint),
                    false
                ) {
                    finish()
                }
            } else {
                finish()
            }
        }

        // 团队1减
        findViewById<MaterialCardView>(R.id.mcv_scoreboard_team_1_subtract).setOnClickListener {
            // The flip runs only when the FlipLayout reports isCanClick, so taps that arrive while
            // it is false are dropped rather than queued.
            if (findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).isCanClick) {
                findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).smoothIntFlip(plus = false)
            }
        }

        // 团队1加
        findViewById<MaterialCardView>(R.id.mcv_scoreboard_team_1_add).setOnClickListener {
            if (findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).isCanClick) {
                findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).smoothIntFlip(plus = true)
            }
        }

        // 团队2减
        findViewById<MaterialCardView>(R.id.mcv_scoreboard_team_2_subtract).setOnClickListener {
            if (findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).isCanClick) {
                findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).smoothIntFlip(plus = false)
            }
        }

        // 团队2加
        findViewById<MaterialCardView>(R.id.mcv_scoreboard_team_2_add).setOnClickListener {
            if (findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).isCanClick) {
                findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).smoothIntFlip(plus = true)
            }
        }

        // 清空比分板
        findViewById<CardView>(R.id.cv_scoreboard_clear).setOnClickListener {
            // After confirmation both counters are re-initialised; the stopwatch and the team
            // names are left untouched.
            DialogUtils().showAffirmDialog(
                this,
                getString(R.string.tips),
                getString(R.string.clear_scoreboard_hint),
                true
            ) {
                findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).initSmoothIntFlip(0, 99)
                findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).initSmoothIntFlip(0, 99)
            }
        }

        // 开始或暂停
        findViewById<CardView>(R.id.cv_scoreboard_start).setOnClickListener {
            // The last value of each branch becomes the new isStart: false after pausing and true
            // after starting.
            isStart = if (isStart) {
                // Pausing only drops the pending tick; nowStopwatchMilliseconds keeps its value
                // for the next start.
                stopwatchHandler.removeCallbacks(stopwatchTimeTask)
                findViewById<ImageView>(R.id.iv_scoreboard_start).setImageResource(R.drawable.play)
                false
            } else {
                // The first tick runs right away and counts from the moment of the press.
                // Pausing keeps nowStopwatchMilliseconds, so pressing start again continues from
                // the same time.
                lastTickRealtime = SystemClock.elapsedRealtime()
                stopwatchHandler.post(stopwatchTimeTask)
                findViewById<ImageView>(R.id.iv_scoreboard_start).setImageResource(R.drawable.pause)
                true
            }
        }

        // 停止
        findViewById<CardView>(R.id.cv_scoreboard_stop).setOnClickListener {
            // Stop differs from pause by also zeroing the time and the shown text, so the next
            // start counts from 00:00:00.
            stopwatchHandler.removeCallbacks(stopwatchTimeTask)
            nowStopwatchMilliseconds = 0
            findViewById<ImageView>(R.id.iv_scoreboard_start).setImageResource(R.drawable.play)
            findViewById<TextView>(R.id.tv_scoreboard_time).text = "00:00:00"
            isStart = false
        }

        // 团队1名称 更改
        findViewById<TextView>(R.id.tv_scoreboard_team_1).setOnClickListener {
            // The dialog opens with the current name, and its callback writes the entered text
            // back to the same TextView.
            DialogUtils().showInputDialog(
                this,
                getString(R.string.change_team_name),
                findViewById<TextView>(R.id.tv_scoreboard_team_1).text.toString()
            ) {
                findViewById<TextView>(R.id.tv_scoreboard_team_1).text = it
            }
        }

        // 团队2名称 更改
        findViewById<TextView>(R.id.tv_scoreboard_team_2).setOnClickListener {
            DialogUtils().showInputDialog(
                this,
                getString(R.string.change_team_name),
                findViewById<TextView>(R.id.tv_scoreboard_team_2).text.toString()
            ) {
                findViewById<TextView>(R.id.tv_scoreboard_team_2).text = it
            }
        }

        // 分享
        findViewById<ImageView>(R.id.iv_scoreboard_share).setOnClickListener {
            // Passes the FrameLayout that holds the scoreboard, together with a file name, to
            // Utils().sharePicture.
            Utils().sharePicture(this, findViewById<FrameLayout>(R.id.fl_scoreboard_content), "scoreboard_share.png")
        }
    }

    override fun onResume() {
        super.onResume()
        // 界面恢复可见时重新恢复之前的数据
        Thread {
            Thread.sleep(500)
            runOnUiThread {
                // Both counters are flipped back and a toast is shown only when either one no
                // longer shows its saved text; for example, with "07" and "03" saved and "07" and
                // "00" shown, both are flipped to the saved values.
                if (findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).visibleTextView!!.text != nowTeam1
                    || findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).visibleTextView!!.text != nowTeam2) {
                    findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).flip(nowTeam1)
                    findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).flip(nowTeam2)

                    ToastUtils().showShortToast(this, getString(R.string.recover_scoreboard_data))
                }
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        // 界面隐藏时记住重要的数据
        nowTeam1 = findViewById<FlipLayout>(R.id.fv_scoreboard_team_1).visibleTextView!!.text.toString()
        nowTeam2 = findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).visibleTextView!!.text.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the self-reposting tick so it does not keep running on the main looper after the
        // activity is destroyed.
        stopwatchHandler.removeCallbacks(stopwatchTimeTask)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStart) {
                DialogUtils().showAffirmDialog(
                    this,
                    getString(R.string.tips),
                    getString(R.string.scoreboard_finish_hint),
                    false
                ) {
                    finish()
                }
            } else {
                finish()
            }
            // Returning true consumes the back key in both branches, so the system does not also
            // finish the activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        super.finish()
        // Every finish, including those triggered from the confirmation dialogs, plays the
        // right_in/right_out transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
