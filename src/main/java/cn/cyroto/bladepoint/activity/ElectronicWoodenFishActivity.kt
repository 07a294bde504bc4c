/*
 * Runs a tap-counting "wooden fish" screen: each tap on the fish image shrinks and restores it,
 * can play a sound, floats a fading hint text upward and adds one to a merit count. The sound
 * on/off flag and the merit total are read through SPUtils in initView. The sound flag is saved
 * each time it is toggled, but the merit total is only written back in onDestroy. An auto mode
 * drives the same fish click listener from a repeating handler task or a CountDownTimer, so
 * automatic taps count exactly like manual ones. The settings for auto mode come from a popup with
 * two sliders.
 */
package cn.cyroto.bladepoint.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.HuangTextView

import com.gyf.immersionbar.ImmersionBar
import com.litao.slider.NiftySlider

import java.util.Random

class ElectronicWoodenFishActivity : AppCompatActivity() {
    /**
     * Running merit total, loaded in initView and increased once per tap; it is persisted only
     * when the activity is destroyed.
     */
    private var allMerits = 0
    /**
     * Mirrors the stored sound preference; the fish tap handler checks it before playing the
     * sound.
     */
    private var isVolume = true
    /**
     * Assigned only when auto mode starts with a non-zero duration; the unlimited mode uses
     * stopwatchHandler instead.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Decides what the auto button does: when true it stops auto tapping, when false it opens the
     * settings popup.
     */
    var isAuto = false
    private val stopwatchHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as a one-second repeater and is replaced when unlimited auto mode starts; stop and
     * onDestroy remove whatever instance the field holds at that moment.
     */
    private var stopwatchTimeTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // callOnClick runs the fish click listener, so each tick animates, plays sound and
                // counts a merit.
                findViewById<ImageView>(R.id.iv_electronic_wooden_fish_content).callOnClick()
                stopwatchHandler.postDelayed(this, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure ends the loop rather than reposting.
                stopwatchHandler.removeCallbacks(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electronic_wooden_fish)
        initView()
        onClick()
    }

    /**
     * 初始化界面和数据
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_electronic_wooden_fish_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(false)
            .init()

        /// 首次加载木鱼的时候，根据存储的数据进行设置相关参数
        isVolume = SPUtils().getFishVolume(this)
        if (isVolume) {
            findViewById<ImageView>(R.id.iv_electronic_wooden_fish_volume).setImageResource(R.drawable.volume)
        } else {
            findViewById<ImageView>(R.id.iv_electronic_wooden_fish_volume).setImageResource(R.drawable.silence)
        }

        allMerits = SPUtils().getAllMerits(this).toInt() /// 获取历史累计功德数量
        findViewById<HuangTextView>(R.id.tv_electronic_wooden_fish_title_all_merits).text = allMerits.toString()
    }

    /**
     * 点击事件响应
     */
    private fun onClick() {
        val activity: ElectronicWoodenFishActivity = this

        /// "返回"点击事件
        findViewById<CardView>(R.id.cv_electronic_wooden_fish_back).setOnClickListener {
            finish()
        }

        /// "开启/关闭声音"点击事件
        findViewById<ImageView>(R.id.iv_electronic_wooden_fish_volume).setOnClickListener {
            // The icon and the flag are switched together, so the icon always matches the value
            // that gets saved.
            isVolume = if (isVolume) {
                findViewById<ImageView>(R.id.iv_electronic_wooden_fish_volume).setImageResource(R.drawable.silence)
                false
            } else {
                findViewById<ImageView>(R.id.iv_electronic_wooden_fish_volume).setImageResource(R.drawable.volume)
                true
            }

            /// 保存新数据
            SPUtils().saveFishVolume(activity, isVolume)

        }

        /// "自动"点击事件
        findViewById<ImageView>(R.id.iv_electronic_wooden_fish_auto).setOnClickListener {
            if (isAuto) {
                /// 恢复手动敲木鱼，通过取消掉定时器
                try {
                    if (countDownTimer != null) {
                        countDownTimer!!.cancel()
                    }
                    stopwatchHandler.removeCallbacks(stopwatchTimeTask)
                    isAuto = false
                    ToastUtils().showShortToast(activity, getString(R.string.fish_finished_automatic))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                /// 加载并设置弹窗
                val popView: View = LayoutInflater.from(activity)
                    .inflate(R.layout.pop_electronic_wooden_fish_auto, null)
                // true makes the popup focusable, so outside touches can dismiss it.
                val popUpWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                // Lets a touch outside the popup close it without starting auto mode.
                popUpWindow.isOutsideTouchable = true

                /// 设置"间隔"滑动按钮的监听事件
                popView.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_interval).onIntValueChangeListener =
                    NiftySlider.OnIntValueChangeListener { _, value, _ ->
                        popView.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_interval).thumbText =
                            if (value == 0) "0.5" else value.toString()
                    }

                /// 设置"时长"滑动按钮的监听事件
                popView.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_duration).onIntValueChangeListener =
                    NiftySlider.OnIntValueChangeListener { _, value, _ ->
                        popView.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_duration).thumbText =
                            if (value == 0) "∞" else value.toString() + "m"
                    }

                /// "开始"按钮点击事件
                popView.findViewById<CardView>(R.id.cv_pop_electronic_wooden_fish_start).setOnClickListener {
                    /// 获取配置信息
                    var interval: Float = popView.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_interval).value
                    // A slider value of 0 means half a second, which a whole-second int cannot
                    // hold. Interval becomes 1 and the delay is halved: 1 * 1000 / 2 = 500 ms. A
                    // value of 3 gives 3000 ms.
                    var is500 = false
                    if (interval == 0f) {
                        interval = 1f
                        is500 = true
                    }

                    val duration: Float = popView.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_duration).value

                    // A duration of 0 means no time limit, so a self-reposting handler task is
                    // used instead of a countdown.
                    if (duration == 0f) {
                        /// 设置自动定时循环

                        stopwatchTimeTask = object : Runnable {
                            override fun run() {
                                try {
                                    findViewById<ImageView>(R.id.iv_electronic_wooden_fish_content).callOnClick()
                                    // Reposts itself after each tap and keeps running until it is
                                    // removed or throws.
                                    stopwatchHandler.postDelayed(
                                        this,
                                        if (is500) interval.toInt() * 1000L / 2 else interval.toInt() * 1000L
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    stopwatchHandler.removeCallbacks(this)
                                }
                            }
                        }

                        // post schedules the first tap without delay; later taps follow at the
                        // chosen interval.
                        stopwatchHandler.post(stopwatchTimeTask)
                    } else {
                        // Duration is in minutes, for example 5 gives 5 * 60 * 1000 = 300000 ms,
                        // with a tap on each tick at the chosen interval.
                        countDownTimer = object : CountDownTimer(
                            duration.toInt() * 60 * 1000L,
                            if (is500) interval.toInt() * 1000L / 2 else interval.toInt() * 1000L
                        ) {
                            override fun onTick(millisUntilFinished: Long) {
                                findViewById<ImageView>(R.id.iv_electronic_wooden_fish_content).callOnClick()
                            }

                            override fun onFinish() {
                                // Clears auto mode so the next press of the auto button opens the
                                // popup again.
                                isAuto = false
                            }
                        }.start()
                    }

                    // Set after either timer is started, so the next press of the auto button
                    // takes the stop branch.
                    isAuto = true
                    popUpWindow.dismiss()
                }

                /// 弹窗
                val array = IntArray(2)
                // Uses the button's screen position so the popup's top edge sits 50 dp below the
                // button's top edge.
                it.getLocationOnScreen(array)

                popUpWindow.showAtLocation(it, Gravity.NO_GRAVITY, array[0], array[1] + Utils().dp2px(50f, activity))
            }
        }

        /// "电子木鱼"点击事件响应
        findViewById<ImageView>(R.id.iv_electronic_wooden_fish_content).setOnClickListener {
            // Shared by manual taps and both auto timers; an exception in any step is caught so a
            // timer tick cannot crash the activity.
            try {
                /// 启动动画
                startImgAnim()

                /// 打开声音
                if (isVolume) {
                    startMediaPlay()
                }

                /// 打印提示信息
                startScrollingAnim(getString(R.string.electronic_wooden_fish_hint))

                /// 功德数量增加
                allMerits++
                findViewById<HuangTextView>(R.id.tv_electronic_wooden_fish_title_all_merits).text =
                    allMerits.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 启动木鱼缩放的动画
     */
    private fun startImgAnim() {
        /// 木鱼缩小动画
        val scaleAnim = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // Shrinks to 90% around the view centre over 150 ms.
        scaleAnim.duration = 150
        findViewById<ImageView>(R.id.iv_electronic_wooden_fish_content).startAnimation(scaleAnim)

        // The second half has to wait until the shrink ends. A background thread sleeps for that
        // time, and the grow-back animation is then started on the UI thread.
        object : Thread() {
            override fun run() {
                // Matches the 150 ms shrink, so the 100 ms restore starts from the 0.9 scale.
                Thread.sleep(150)
                val scaleAnim = ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                scaleAnim.duration = 100

                runOnUiThread { findViewById<ImageView>(R.id.iv_electronic_wooden_fish_content).startAnimation(scaleAnim) }
            }
        }.start()
    }

    /**
     * 木鱼敲打声音
     */
    private fun startMediaPlay() {
        object : Thread() {
            override fun run() {
                // A new player is created for each tap, so quick taps play overlapping sounds.
                // Each player releases itself when its playback completes.
                val mediaPlayer: MediaPlayer? = MediaPlayer.create(this@ElectronicWoodenFishActivity, R.raw.h)
                if (mediaPlayer != null) {
                    mediaPlayer.start()
                }

                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener {
                        mediaPlayer.release()
                    }
                }
            }
        }.start()

    }

    /**
     * 启动手动敲打木鱼产生的滚动提示信息
     *
     * @param txt   显示的提示信息
     */
    private fun startScrollingAnim(txt: String) {
        val activity: ElectronicWoodenFishActivity = this

        val textView = HuangTextView(activity)

        // The view is added first so that its parent's size can be read below.
        findViewById<RelativeLayout>(R.id.rl_electronic_wooden_fish_scrolling).addView(textView)

        textView.setText(txt)
        textView.textSize = 20f
        // About a 1 in 20 chance of the theme colour; otherwise the text is white.
        if (Random().nextInt(20) == 0) {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.cyberpunk_theme))
        } else {
            textView.setTextColor(Color.WHITE)
        }

        val parentView = textView.parent as ViewGroup
        val screenHeight = parentView.height

        val screenWidth = (textView.parent as ViewGroup).width
        val ran = Random()
        // Horizontal start is centred in the parent, and the end is a random x between 0 and
        // parent width minus text width.
        val fromX = (screenWidth / 2 - textView.measuredWidth / 2).toFloat()
        val toX = ran.nextInt(screenWidth - textView.measuredWidth).toFloat()
        // Adds a random offset between -90 and +90 px to the centred start.
        val translationX = fromX + (-90 + ran.nextFloat() * 180)

        val objectAnimatorX = ObjectAnimator.ofFloat(textView, "translationX", translationX, toX)

        // Vertical start is three quarters of the parent height plus a random offset between -70
        // and +70 px; the text rises to the top.
        val fromY = screenHeight * 0.75f
        val toY = 0f
        val translationY = fromY + (-70 + ran.nextFloat() * 140)

        val objectAnimatorY = ObjectAnimator.ofFloat(textView, "translationY", translationY, toY)
        val objectAnimatorAlpha = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f)

        val animatorSet = AnimatorSet()
        animatorSet.play(objectAnimatorX).with(objectAnimatorY).with(objectAnimatorAlpha)
        // Move and fade run together for 3 seconds.
        animatorSet.duration = 3000
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removes the finished text so repeated taps do not pile up child views.
                parentView.removeView(textView)
            }
        })
        animatorSet.start()
    }

    override fun onDestroy() {
        // Saves the total and cancels both timers so no taps fire after the activity is gone.
        super.onDestroy()

        /// 保存功德数量
        SPUtils().saveAllMerits(this, allMerits.toLong())

        /// 取消定时任务
        try {
            // Cancels the countdown if one was created; the handler task is removed in the same
            // step whichever mode was active.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            stopwatchHandler.removeCallbacks(stopwatchTimeTask)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun finish() {
        // Every close of the screen, including the back card, plays the right-side exit
        // transition.
        super.finish()

        /// 设置退出界面时的动画
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
