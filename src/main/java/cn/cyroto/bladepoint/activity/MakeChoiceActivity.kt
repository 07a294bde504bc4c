/*
 * Hosts two ways to pick a random answer: a spinning turntable whose option sets are loaded from
 * and saved back through SPUtils, and a multi-finger picker that highlights one touching finger at
 * random. The turntable side keeps turntableList and selectPosition in step with the RotatePan and
 * title views. It gets add, edit and delete results through the OnEditTurntableListener callbacks
 * after EditTurntableActivity is started. The finger side tracks one WaveView per pointer in
 * waveList, and every change in the finger count goes through startFingertip, which clears queued
 * animation steps and arms a countdown when two or more fingers are down. When the countdown ends
 * or the start card is pressed, fingertipWheel queues timed highlight steps on fingertipHandler
 * that end with a single finger still animating.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.FingertipDataBean
import cn.cyroto.bladepoint.databean.OptionsDataBean
import cn.cyroto.bladepoint.databean.TurntableDataBean
import cn.cyroto.bladepoint.port.EditTurntableListener
import cn.cyroto.bladepoint.port.OnEditTurntableListener
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.LuckPanLayout
import cn.cyroto.bladepoint.views.RotatePan
import cn.cyroto.bladepoint.views.WaveView

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

/**
 * Registered in initView as the end-of-spin listener of the LuckPanLayout and as the edit
 * listener, so the overridden callbacks below are how spin results and turntable edits come back
 * into this screen.
 */
class MakeChoiceActivity : AppCompatActivity(), LuckPanLayout.AnimationEndListener,
    OnEditTurntableListener {

    /**
     * All turntables shown here, in the order they are saved; every add, edit and delete writes
     * the whole list back through SPUtils.
     */
    private var turntableList: ArrayList<TurntableDataBean> = ArrayList()
    /**
     * Index into turntableList of the turntable on screen; only selectTurntable changes it, and
     * only to an index below the list size.
     */
    private var selectPosition = 0

    /**
     * One entry per finger currently on the picker area, keyed by its pointer id; startFingertip
     * reads its size to decide whether the countdown may run.
     */
    private val waveList = ArrayList<FingertipDataBean>()

    /**
     * Colour for the highlighted finger, looked up by pointer id, so a pointer id used here must
     * stay below the list's ten entries.
     */
    private val fingertipColorList = arrayListOf(
        Color.parseColor("#652CC9"),
        Color.parseColor("#BD3C8C"),
        Color.parseColor("#1E4AC1"),
        Color.parseColor("#232AAF"),
        Color.parseColor("#386730"),
        Color.parseColor("#712636"),
        Color.parseColor("#BE5F14"),
        Color.parseColor("#957C15"),
        Color.parseColor("#1D7973"),
        Color.parseColor("#4AFABC")
    )

    /**
     * Colour for a finger that is not highlighted; index i pairs with index i of
     * fingertipColorList, and the wheel swaps between the two to move the highlight.
     */
    private val fingertipTransColorList = arrayListOf(
        Color.parseColor("#e0d5f4"),
        Color.parseColor("#f2d8e8"),
        Color.parseColor("#d2dbf3"),
        Color.parseColor("#d3d4ef"),
        Color.parseColor("#d7e1d6"),
        Color.parseColor("#e3d4d7"),
        Color.parseColor("#f2dfd0"),
        Color.parseColor("#eae5d0"),
        Color.parseColor("#d2e4e3"),
        Color.parseColor("#dbfef2")
    )

    /**
     * Every wheel step is posted here on the main thread, so startFingertip can drop all pending
     * steps at once with removeCallbacksAndMessages(null).
     */
    private val fingertipHandler = Handler(Looper.getMainLooper())
    /**
     * Built once in initView and started by startFingertip; its onFinish starts the wheel.
     */
    private var countDownTimer: CountDownTimer? = null

    // 手指转盘
    private val fingertipWheel = Runnable {
        // Only queues steps: it sets every finger to its idle colour, shuffles a copy of waveList,
        // highlights the first entry, then posts delayed steps that each move the highlight one
        // place. An empty waveList makes tmpList[0] throw, which the catch swallows. With three
        // fingers the delays add up as 2×200 = 400 ms for the first pass, plus 2×3×200 = 1200 ms
        // for two laps, plus three random 500–800 ms steps, plus a final 500–1000 ms, so the
        // result shows after 3.6 to 5 s.
        try {
            for (waveData in waveList) {
                waveData.waveView.setColor(
                    fingertipTransColorList[waveData.pointerId]
                )
            }
            // A shuffled copy randomises the visiting order without reordering waveList, which the
            // touch handler keeps editing while steps are pending.
            val tmpList = ArrayList<FingertipDataBean>()
            tmpList.addAll(waveList)
            tmpList.shuffle()



            tmpList[0].waveView.setColor(
                fingertipColorList[tmpList[0].pointerId]
            )

            // 用于记录延迟时间
            var delay = 0L

            // 第一次长转
            for (i in 1 until tmpList.size) {
                // delay is cumulative, so each postDelayed call lands 200 ms after the one before
                // it rather than all at the same moment.
                delay += 200L
                // Walks the highlight from index 0 to the last index; each step turns the previous
                // entry back to its idle colour first.
                fingertipHandler.postDelayed({
                    tmpList[i - 1].waveView.setColor(
                        fingertipTransColorList[tmpList[i - 1].pointerId]
                    )
                    tmpList[i].waveView.setColor(
                        fingertipColorList[tmpList[i].pointerId]
                    )
                }, delay)
            }

            // 第二次长转
            for (i in 0..1) {
                // Two full laps; for j = 0 the previous entry is the last one, which wraps the
                // highlight from the end of the list back to the start.
                for (j in tmpList.indices) {
                    delay += 200L
                    fingertipHandler.postDelayed({
                        tmpList[if (j == 0) tmpList.size - 1 else j - 1].waveView.setColor(
                            fingertipTransColorList[tmpList[if (j == 0) tmpList.size - 1 else j - 1].pointerId]
                        )
                        tmpList[j].waveView.setColor(
                            fingertipColorList[tmpList[j].pointerId]
                        )
                    }, delay)
                }
            }

            // 一次慢转
            for (j in tmpList.indices) {
                // The slow lap uses a random 500–800 ms gap per step, so it takes longer than the
                // fast laps and its pace varies between runs; it ends with the last entry
                // highlighted.
                delay += (500L..800L).random()
                fingertipHandler.postDelayed({
                    tmpList[if (j == 0) tmpList.size - 1 else j - 1].waveView.setColor(
                        fingertipTransColorList[tmpList[if (j == 0) tmpList.size - 1 else j - 1].pointerId]
                    )
                    tmpList[j].waveView.setColor(
                        fingertipColorList[tmpList[j].pointerId]
                    )
                }, delay)
            }

            // Its delay exceeds every lap step's delay, so this step runs after all of them.
            delay += (500L..1000L).random()
            fingertipHandler.postDelayed({
                // The slow lap left the last entry lit, so it is cleared before the winner is
                // picked.
                tmpList[tmpList.size - 1].waveView.setColor(
                    fingertipTransColorList[tmpList[tmpList.size - 1].pointerId]
                )
                // The winner is drawn uniformly here, independent of where the laps stopped; with
                // one entry the result is always index 0.
                val index = (0 until tmpList.size).random()
                tmpList[index].waveView.setColor(
                    fingertipColorList[tmpList[index].pointerId]
                )
                // Stopping every other WaveView leaves only the chosen finger animating, which is
                // how the result is shown.
                tmpList.forEach {
                    if (it != tmpList[index]) {
                        it.waveView.stop()
                    }
                }
            }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_choice)

        // initView runs before onClick because it sets up the list, the timer and the listeners
        // that the click handlers rely on.
        initView()
        onClick()
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        // Places the status bar over the v_make_choice_bar view with a transparent colour and dark
        // icons.
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_make_choice_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        findViewById<LuckPanLayout>(R.id.lpl_make_choice_turntable).setAnimationEndListener(this)
        EditTurntableListener.setOnEditTurntableListener(this)
        findViewById<ImageView>(R.id.iv_make_choice_turntable_edit).setColorFilter(
            PorterDuffColorFilter(
                Color.BLACK,
                PorterDuff.Mode.SRC_IN
            )
        )

        // 手指转盘
        findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isClickable = false
        // The start card stays disabled until startFingertip sees at least two fingers.
        findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isEnabled = false
        // Runs for 4 s with a tick every second; startFingertip cancels any earlier run before
        // starting it again.
        countDownTimer = object : CountDownTimer(4000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left after the start label, for example 2999 ms gives 2999 /
                // 1000 = 2.
                findViewById<TextView>(R.id.tv_make_choice_fingertip_start).text = "${getString(R.string.start)}" +
                        "(${millisUntilFinished / 1000 % 60})"
            }
            // Does the same as pressing the start card: the card is greyed out and disabled so the
            // wheel cannot be posted twice, then the wheel runs.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_make_choice_fingertip_start).text = getString(R.string.start)
                findViewById<CardView>(R.id.cv_make_choice_fingertip_start).setCardBackgroundColor(
                    ContextCompat.getColor(
                        this@MakeChoiceActivity,
                        R.color.theme_but_sub
                    )
                )
                findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isClickable = false
                findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isEnabled = false
                fingertipHandler.post(fingertipWheel)
            }
        }

        // 转盘数据
        val savedTurntableList = SPUtils().getTurntable(this)
        if (savedTurntableList != null) {
            if (savedTurntableList.size == 0) {
                turntableList.add(
                    TurntableDataBean(
                        getString(R.string.yes_or_no),
                        arrayListOf(getString(R.string.yes), getString(R.string.no)),
                        true
                    )
                )
                SPUtils().saveTurntable(this, turntableList)
            } else {
                // filterNotNull drops null entries from the saved list before they reach
                // turntableList.
                turntableList.addAll(savedTurntableList.filterNotNull())
            }
        } else {
            turntableList.add(
                TurntableDataBean(
                    getString(R.string.yes_or_no),
                    arrayListOf(getString(R.string.yes), getString(R.string.no)),
                    true
                )
            )
            SPUtils().saveTurntable(this, turntableList)
        }

        // Opens in turntable mode on the first turntable; selectPosition is still 0 here.
        selectMakeChoice(0)
        selectTurntable(selectPosition)
    }

    /**
     * 点击事件
     */
    private fun onClick() {
        // 返回上一层
        findViewById<CardView>(R.id.cv_make_choice_back).setOnClickListener {
            finish()
        }

        // Clicks are turned off until endAnimation turns them back on, so a second spin cannot
        // start while one is running.
        findViewById<ImageView>(R.id.iv_make_choice_turntable_go).setOnClickListener {
            // 停止点击
            findViewById<ImageView>(R.id.iv_make_choice_turntable_go).isClickable = false
            // 自动选择
            findViewById<LuckPanLayout>(R.id.lpl_make_choice_turntable).rotate(-1, 100)
        }

        // 切换转盘
        findViewById<FrameLayout>(R.id.fl_make_choice_turntable).setOnClickListener {
            // Type 0 shows the turntable panel with its edit and add icons; type 1 shows the
            // finger picker and hides them.
            selectMakeChoice(0)
        }

        // 切换手指转盘
        findViewById<FrameLayout>(R.id.fl_make_choice_fingertip).setOnClickListener {
            selectMakeChoice(1)
        }

        // 选择转盘
        findViewById<MaterialCardView>(R.id.mcv_make_choice_turntable_title).setOnClickListener {
            // The option list is built off the main thread and the dialog is shown back on it;
            // each option's callback captures its own index and passes it to selectTurntable.
            Thread {
                val itemList = ArrayList<OptionsDataBean>()
                turntableList.forEachIndexed { index, it ->
                    itemList.add(OptionsDataBean(R.drawable.black_dot, it.title, {
                        selectTurntable(index)
                    }))
                }
                runOnUiThread {
                    DialogUtils().showOptionsDialog(this, itemList)
                }
            }.start()
        }

        // 编辑转盘
        findViewById<ImageView>(R.id.iv_make_choice_turntable_edit).setOnClickListener {
            // Entries flagged isDefault cannot be edited; others open the editor with the current
            // index, and the result comes back through editTurntable.
            if (turntableList[selectPosition].isDefault) {
                ToastUtils().showShortToast(this, getString(R.string.turntable_default_edit_hint))
            } else {
                val intent = Intent(this, EditTurntableActivity::class.java)
                intent.putExtra("mode", 0) // 编辑模式
                intent.putExtra("position", selectPosition)
                startActivity(intent)
            }
        }

        // 添加转盘
        findViewById<ImageView>(R.id.iv_make_choice_turntable_add).setOnClickListener {
            // The new turntable comes back through newTurntable, not through an activity result.
            val intent = Intent(this, EditTurntableActivity::class.java)
            intent.putExtra("mode", 1) // 添加模式
            startActivity(intent)
        }

        // 启动手指转盘
        findViewById<FrameLayout>(R.id.fl_make_choice_fingertip_content).setOnTouchListener { _, it ->
            val index = it.actionIndex
            // actionIndex only says which pointer went down or up in this event; the pointer id
            // stays fixed for that finger for the whole gesture, so it is the key into waveList
            // and the colour lists.
            val pointerId = it.getPointerId(index)

            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    // Each new finger gets its own 250 dp square WaveView, started at once and
                    // placed under the touch point.
                    val waveView = WaveView(this)
                    val width = Utils().dp2px(250F, this)
                    waveView.layoutParams = FrameLayout.LayoutParams(width, width)
                    waveView.setDuration(1500)// 扩散时长
                    waveView.setSpeed(300)// 扩散速度
                    // 设置颜色
                    if (waveList.size <= 10) {
                        waveView.setColor(fingertipColorList[pointerId])
                    }
                    waveView.start()
                    findViewById<FrameLayout>(R.id.fl_make_choice_fingertip_content).addView(waveView)
                    waveList.add(
                        FingertipDataBean(
                            pointerId,
                            waveView
                        )
                    )
                    // 检测开始
                    startFingertip()
                    // The view is not laid out yet, so it is centred with the size set above.
                    waveView.x = it.getX(index) - width / 2
                    waveView.y = it.getY(index) - width / 2
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    // The lifted finger loses its WaveView and its waveList entry; startFingertip
                    // then drops any pending wheel steps and restarts or stops the countdown for
                    // the new finger count.
                    val waveView = getInWaveViewListView(pointerId)
                    findViewById<FrameLayout>(R.id.fl_make_choice_fingertip_content).removeView(waveView)
                    removeWaveViewList(pointerId)
                    // 检测开始
                    startFingertip()
                }

                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture removes every wave and leaves waveList empty, so
                    // startFingertip disables the start card and shows the hint.
                    waveList.forEach { data ->
                        findViewById<FrameLayout>(R.id.fl_make_choice_fingertip_content).removeView(data.waveView)
                    }
                    waveList.clear()
                    // 检测开始
                    startFingertip()
                }

                // Every pointer is moved, since one MOVE event carries all current pointers; by
                // now the views are laid out, so their measured width and height centre them.
                // Pointers without an entry are skipped.
                MotionEvent.ACTION_MOVE -> {
                    for (i in 0 until it.pointerCount) {
                        val waveView = getInWaveViewListView(it.getPointerId(i))
                        if (waveView != null) {
                            waveView.x = it.getX(i) - waveView.width / 2
                            waveView.y = it.getY(i) - waveView.height / 2
                        }
                    }
                }
            }
            // Returning true keeps this view receiving the rest of the gesture, including later
            // pointer events.
            true
        }

        // 启动倒计时触发按钮
        findViewById<CardView>(R.id.cv_make_choice_fingertip_start).setOnClickListener {
            // Cancelling the timer stops onFinish from posting the wheel a second time.
            countDownTimer?.cancel()
            findViewById<TextView>(R.id.tv_make_choice_fingertip_start).text = getString(R.string.start)
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).setCardBackgroundColor(
                ContextCompat.getColor(
                    this@MakeChoiceActivity,
                    R.color.theme_but_sub
                )
            )
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isClickable = false
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isEnabled = false
            fingertipHandler.post(fingertipWheel)
        }
        // Consumes touches while the card is not clickable, so its click listener cannot fire
        // before the countdown is armed.
        findViewById<CardView>(R.id.cv_make_choice_fingertip_start).setOnTouchListener { v, _ ->
            !v.isClickable
        }
    }

    /**
     * 启动手指转盘
     */
    private fun startFingertip() {
        // Any change in the finger count aborts a running or pending wheel and countdown, so a
        // result never lands on a finger set that has since changed.
        fingertipHandler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
        // Fingers stopped by an earlier result get their highlight colour back and are restarted,
        // so every finger shows its wave again.
        if (waveList.size != 0) {
            waveList.forEach {
                it.waveView.setColor(fingertipColorList[it.pointerId])
                it.waveView.start()
            }
        }
        // Two fingers is the minimum for a draw; the label shows (3) until the timer's first tick
        // rewrites it.
        if (waveList.size >= 2) {
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isEnabled = true
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isClickable = true
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).setCardBackgroundColor(
                ContextCompat.getColor(
                    this@MakeChoiceActivity,
                    R.color.theme_but
                )
            )
            findViewById<TextView>(R.id.tv_make_choice_fingertip_start).text = "${getString(R.string.start)}" +
                    "(3)"
            findViewById<TextView>(R.id.tv_make_choice_fingertip_hint).visibility = View.GONE

            countDownTimer?.start()
        } else {
            // With fewer than two fingers the card is disabled and greyed out, and the hint is
            // shown.
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isClickable = false
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).isEnabled = false
            findViewById<TextView>(R.id.tv_make_choice_fingertip_start).text = getString(R.string.start)
            findViewById<CardView>(R.id.cv_make_choice_fingertip_start).setCardBackgroundColor(
                ContextCompat.getColor(
                    this@MakeChoiceActivity,
                    R.color.theme_but_sub
                )
            )
            findViewById<TextView>(R.id.tv_make_choice_fingertip_hint).visibility = View.VISIBLE
        }
    }

    /**
     * 获取对应waveView
     */
    private fun getInWaveViewListView(pointerId: Int): WaveView? {
        // Linear search returning the first entry with this pointer id, or null when the finger is
        // not tracked.
        waveList.forEach {
            if (pointerId == it.pointerId) {
                return it.waveView
            }
        }
        return null
    }

    /**
     * 移除对应waveView
     */
    private fun removeWaveViewList(pointerId: Int) {
        // If more than one entry shares the pointer id, the last one found is removed; with no
        // match nothing changes.
        var p: FingertipDataBean? = null
        waveList.forEach {
            if (it.pointerId == pointerId) {
                p = it
            }
        }
        if (p != null) {
            waveList.remove(p)
        }
    }

    /**
     * 选择转盘
     */
    fun selectTurntable(index: Int) {
        // Out-of-range indexes are ignored, which covers an empty list. The answer text is cleared
        // because it belonged to the previous option set.
        if (index < turntableList.size) {
            selectPosition = index
            val turntable = turntableList[index]
            findViewById<TextView>(R.id.tv_make_choice_turntable_title).text = turntable.title
            findViewById<RotatePan>(R.id.rp_make_choice_turntable).setDataList(turntable.itemList)
            findViewById<TextView>(R.id.tv_make_choice_turntable_answer).text = ""
        }
    }

    /**
     * 选择决策方式
     */
    private fun selectMakeChoice(type: Int) {
        // Any type other than 0 or 1 changes nothing. The inactive mode's icon is tinted with
        // theme_but_sub and the active one's tint is cleared.
        when (type) {
            0 -> {
                findViewById<ImageView>(R.id.iv_make_choice_turntable).clearColorFilter()
                findViewById<ImageView>(R.id.iv_make_choice_fingertip).setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.theme_but_sub),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                findViewById<LinearLayout>(R.id.ly_make_choice_turntable).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ly_make_choice_fingertip).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_make_choice_turntable_edit).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_make_choice_turntable_add).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_make_choice_fingertip).clearColorFilter()
                findViewById<ImageView>(R.id.iv_make_choice_turntable).setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.theme_but_sub),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                findViewById<LinearLayout>(R.id.ly_make_choice_turntable).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_make_choice_fingertip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_make_choice_turntable_edit).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_make_choice_turntable_add).visibility = View.GONE
            }
        }
    }

    /**
     * 转盘动画结束
     */
    override fun endAnimation(position: Int) {
        // position indexes the RotatePan's current data list, which selectTurntable set from the
        // chosen turntable.
        findViewById<ImageView>(R.id.iv_make_choice_turntable_go).isClickable = true
        findViewById<TextView>(R.id.tv_make_choice_turntable_answer).text =
            findViewById<RotatePan>(R.id.rp_make_choice_turntable).getDataList()[position]
    }

    /**
     * 退出动画
     */
    override fun finish() {
        super.finish()
        // Runs after every finish, including the back card, so leaving always plays the
        // right_in/right_out transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * 添加转盘数据
     */
    override fun newTurntable(dataBean: TurntableDataBean) {
        // The new turntable is appended, shown, and the whole list saved.
        turntableList.add(dataBean)
        selectTurntable(turntableList.size - 1)
        SPUtils().saveTurntable(this, turntableList)
    }

    /**
     * 编辑转盘数据
     */
    override fun editTurntable(position: Int, dataBean: TurntableDataBean) {
        if (position < turntableList.size) {
            // The existing bean is changed in place, so it keeps its position and every field
            // other than itemList and title, such as isDefault.
            turntableList[position].apply {
                itemList = dataBean.itemList
                title = dataBean.title
            }
            selectTurntable(position)
            SPUtils().saveTurntable(this, turntableList)
        }
    }

    /**
     * 删除转盘数据
     */
    override fun deleteTurntable(position: Int) {
        // The selection moves to index 0 after the removal, so the pan and title show an entry
        // that is still in the list.
        if (position < turntableList.size) {
            turntableList.removeAt(position)
            SPUtils().saveTurntable(this, turntableList)
        }
        // Also runs for an out-of-range position; if the list is now empty, selectTurntable(0)
        // changes nothing and the views keep their old content.
        selectTurntable(0)
    }
}
