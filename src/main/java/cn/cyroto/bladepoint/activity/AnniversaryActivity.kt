/*
 * Lists saved recurring events in a two-column grid, lets the user add one through a bottom-sheet
 * dialog, and offers public methods to remove an event or move its date on by a year. The one
 * anniversaryList is handed to AnniversaryAdapter, so every change edits it in place, calls
 * notifyDataSetChanged and writes the whole list back through SPUtils. isAdapterEd becomes true
 * when the adapter reports its data loaded and is cleared before each refresh. editAnniversary
 * waits on that flag from a background thread before it refreshes.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.AnniversaryAdapter
import cn.cyroto.bladepoint.databean.AnniversaryDataBean
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.views.SwitchButton

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.loper7.date_time_picker.DateTimePicker

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Lint is silenced because every change refreshes the whole list with notifyDataSetChanged instead
 * of item-level notifications.
 */
@SuppressLint("NotifyDataSetChanged")
class AnniversaryActivity: AppCompatActivity() {

    /** 重复事件Adapter */
    private var anniversaryAdapter: AnniversaryAdapter? = null

    /** 是否加载完成 */
    @Volatile
    private var isAdapterEd = false

    /** 重复事件列表 */
    private val anniversaryList = ArrayList<AnniversaryDataBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anniversary)

        initView()

        onClick()
    }


    /** 初始化View */
    private fun initView() {
        // statusBar
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_anniversary_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()

        // 是否第一次进入，并清除标记
        val isFirstTime = SPUtils().getFirstTimeAnn(this)
        // The flag is cleared as soon as it is read, while the local isFirstTime keeps its value
        // for the rest of this run.
        if (isFirstTime) SPUtils().saveFirstTimeAnn(this, false)
        // 读取重复事件数据
        val getAnniversaryList = SPUtils().getAnniversary(this)
        // A null stored list leaves anniversaryList empty, and null entries are dropped.
        getAnniversaryList?.let {
            anniversaryList.addAll(it.filterNotNull())
        }
        // 第一次进入自动加入默认数据
        if (anniversaryList.size == 0 && isFirstTime) {
            // Defaults are added only when nothing is stored and this is the first entry. They are
            // saved at once so they survive the next launch, when the flag is already false.
            anniversaryList.add(AnniversaryDataBean("1949-10-01", "新中国成立", false))
            anniversaryList.add(AnniversaryDataBean("2025-01-01", "元旦在", true))
            SPUtils().saveAnniversary(this, anniversaryList)
        }

        // 初始化重复事件列表
        anniversaryAdapter = AnniversaryAdapter(this, anniversaryList)
        val rvAnniversary = findViewById<RecyclerView>(R.id.rv_anniversary_content)
        rvAnniversary.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvAnniversary.adapter = anniversaryAdapter

        // The adapter's loaded callback is the only place the flag is set true, and
        // editAnniversary's thread waits for it.
        anniversaryAdapter!!.setOnDataLoadedListener {
            isAdapterEd = true
        }

        // 重复事件空条目显示
        findViewById<ImageView>(R.id.iv_anniversary_empty).visibility =
            if (anniversaryList.size == 0) View.VISIBLE else View.GONE
    }

    /** OnClick */
    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_anniversary_back).setOnClickListener {
            finish()
        }

        // 添加
        findViewById<ImageView>(R.id.iv_anniversary_add).setOnClickListener {
            showAddAnniversaryDialog()
        }
    }

    /** 显示添加重复事件Dialog */
    private fun showAddAnniversaryDialog() {
        // 初始化Dialog View
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val view = View.inflate(this, R.layout.dialog_add_anniversary, null)
        dialog.setContentView(view)

        // 初始化View，只显示年月日
        view.findViewById<DateTimePicker>(R.id.dtp_dialog_add_anniversary).setDisplayType(
            intArrayOf(0, 1, 2))
        // 取消
        view.findViewById<CardView>(R.id.cv_dialog_add_anniversary_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // 确认
        view.findViewById<CardView>(R.id.cv_dialog_add_anniversary_affirm).setOnClickListener {
            // 获取输入，判空
            val name = view.findViewById<EditText>(R.id.et_add_anniversary_input).text.toString()
            // An empty name shows a toast and leaves the dialog open with its inputs kept.
            if (TextUtils.isEmpty(name)) {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            // 生成重复事件对象添加
            val isRepeat = view.findViewById<SwitchButton>(R.id.sb_dialog_add_anniversary_is_repeat).isCheck
            // 重复事件时间格式
            val anniversaryDataBean = AnniversaryDataBean(
                DateFormat.format("yyyy-MM-dd", view.findViewById<DateTimePicker>(R.id.dtp_dialog_add_anniversary).millisecond).toString(),
                name, isRepeat)
            // The new event is appended at the end of the list. The flag is cleared so that a
            // pending edit waits until the adapter reports loaded again.
            anniversaryList.add(anniversaryDataBean)
            isAdapterEd = false
            anniversaryAdapter?.notifyDataSetChanged()
            // 重复事件空条目显示
            findViewById<ImageView>(R.id.iv_anniversary_empty).visibility =
                if (anniversaryList.size == 0) View.VISIBLE else View.GONE
            // 保存
            SPUtils().saveAnniversary(this, anniversaryList)
            dialog.dismiss()
        }

        dialog.show()
    }

    /** 删除重复事件 */
    fun removeAnniversary(dataBean: AnniversaryDataBean) {
        // remove drops the first element equal to dataBean. If none matches, the list is unchanged
        // but is still refreshed and saved.
        anniversaryList.remove(dataBean)
        isAdapterEd = false
        anniversaryAdapter?.notifyDataSetChanged()
        SPUtils().saveAnniversary(this, anniversaryList)
        // 重复事件空条目显示
        findViewById<ImageView>(R.id.iv_anniversary_empty).visibility =
            if (anniversaryList.size == 0) View.VISIBLE else View.GONE
    }

    /** 重复事件加一岁 */
    @Throws(ParseException::class)
    fun editAnniversary(position: Int) {
        // 字符串转Date再转Calendar
        val date = SimpleDateFormat("yyyy-MM-dd").parse(anniversaryList[position].date)
        // Calendar uses the device's default time zone and locale, the same as the parser above.
        val calendar = Calendar.getInstance()
        date?.let {
            calendar.time = date
            // 加一岁
            calendar.add(Calendar.YEAR, 1)
            // Adding a year clamps the day to the end of the month, so 2024-02-29 becomes
            // 2025-02-28.
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The stored string is not
            // zero-padded, for example "2025-2-28", which the "yyyy-MM-dd" parser still reads on a
            // later edit.
            val month =
                if (calendar.get(Calendar.MONTH) < 12) calendar.get(Calendar.MONTH) + 1 else 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // 修改DataBean日期
            anniversaryList[position].date = "$year-$month-$day"
            // 保存
            SPUtils().saveAnniversary(this, anniversaryList)
            // 开启子线程等待RecyclerView初始化完成刷新
            Thread {
                // The loop repeats until the adapter callback sets the flag. @Volatile makes that
                // write visible to this thread.
                while (!isAdapterEd) {
                    continue
                }
                runOnUiThread {
                    // The flag is cleared before refreshing, so a later edit waits for the next
                    // load report.
                    isAdapterEd = false
                    anniversaryAdapter?.notifyDataSetChanged()
                }

            }.start()
        }

    }

    override fun finish() {
        super.finish()
        // This swaps in the slide-out animation for the closing transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
