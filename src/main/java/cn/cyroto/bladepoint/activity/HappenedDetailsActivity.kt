/*
 * Shows today's date above a list of hot-search entries and offers to share that area as a
 * picture. It takes the Gregorian year, month, day and weekday from the device calendar and
 * converts them to a lunar date. The "type" extra picks the heading text and its colour. The list
 * is not loaded here: the adapter is given whatever HappenedCommonality.list holds when the screen
 * is created. The layout must be set before initView and onClick, since both find views by id.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.HotSearchAdapter
import cn.cyroto.bladepoint.utils.HappenedCommonality
import cn.cyroto.bladepoint.utils.LunarDateUtil
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.DongTextView

import com.gyf.immersionbar.ImmersionBar

import java.util.Calendar

class HappenedDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_happened_details)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_happened_details_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // Uses the device's default time zone and locale at the moment the screen is built. The
        // date does not refresh if the screen stays open past midnight.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so every use below adds 1. For example, March is 2 here,
        // shows as "3月", and is passed as 3 to the lunar conversion.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar[Calendar.DAY_OF_MONTH]
        // DAY_OF_WEEK is always one of the seven constants, so the empty-string branch is only a
        // fallback required by when.
        val week = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> getString(R.string.sunday)
            Calendar.MONDAY -> getString(R.string.monday)
            Calendar.TUESDAY -> getString(R.string.tuesday)
            Calendar.WEDNESDAY -> getString(R.string.wednesday)
            Calendar.THURSDAY -> getString(R.string.thursday)
            Calendar.FRIDAY -> getString(R.string.friday)
            Calendar.SATURDAY -> getString(R.string.saturday)
            else -> ""
        }

        // 把公历转农历
        val lunar = LunarDateUtil.solar2lunar(year, month + 1, day)
        findViewById<DongTextView>(R.id.tv_happened_details_year).text = year.toString()
        findViewById<DongTextView>(R.id.tv_happened_details_month_day).text = "${month + 1}月${day}日"
        findViewById<DongTextView>(R.id.tv_happened_details_week).text = week
        // solar2lunar can return null. In that case the lunar line is hidden rather than left
        // showing the layout's default text. Otherwise it shows the Chinese month name followed by
        // the day name.
        if (lunar != null) {
            findViewById<DongTextView>(R.id.tv_happened_details_lunar).text =
                "农历" + lunar.iMonthCn + lunar.iDayCn
        } else {
            findViewById<DongTextView>(R.id.tv_happened_details_lunar).visibility = View.GONE
        }

        // Each known source key sets its own heading string and brand colour. A missing extra or
        // an unknown key leaves the heading text and colour as defined in the layout.
        intent.getStringExtra("type")?.let {
            when(it) {
                "wei_bo" -> {
                    findViewById<TextView>(R.id.tv_happened_details_type).text = this.getString(R.string.wei_bo_hot)
                    findViewById<TextView>(R.id.tv_happened_details_type).setTextColor(Color.parseColor("#FF8200"))
                }
                "zhi_hu" -> {
                    findViewById<TextView>(R.id.tv_happened_details_type).text = this.getString(R.string.zhi_hu_hot)
                    findViewById<TextView>(R.id.tv_happened_details_type).setTextColor(Color.parseColor("#1772F6"))
                }
                "csdn" -> {
                    findViewById<TextView>(R.id.tv_happened_details_type).text = this.getString(R.string.csdn_hot)
                    findViewById<TextView>(R.id.tv_happened_details_type).setTextColor(Color.parseColor("#E24D2C"))
                }
                "baidu" -> {
                    findViewById<TextView>(R.id.tv_happened_details_type).text = this.getString(R.string.baidu_hot)
                    findViewById<TextView>(R.id.tv_happened_details_type).setTextColor(Color.parseColor("#425CCC"))
                }
                "bili_bili" -> {
                    findViewById<TextView>(R.id.tv_happened_details_type).text = this.getString(R.string.bili_bili_hot)
                    findViewById<TextView>(R.id.tv_happened_details_type).setTextColor(Color.parseColor("#FC8AAA"))
                }
                "dou_yin" -> {
                    findViewById<TextView>(R.id.tv_happened_details_type).text = this.getString(R.string.dou_yin_hot)
                    findViewById<TextView>(R.id.tv_happened_details_type).setTextColor(Color.parseColor("#000000"))
                }
            }
        }

        // A staggered grid with one vertical span behaves as a single-column list.
        findViewById<RecyclerView>(R.id.rv_happened_details).layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // The shared list is handed to the adapter directly. Later changes to it show only if the
        // adapter is notified.
        findViewById<RecyclerView>(R.id.rv_happened_details).adapter =
            HotSearchAdapter(
                this@HappenedDetailsActivity,
                HappenedCommonality.list,
                true
            )
    }

    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_happened_details_back).setOnClickListener { finish() }
        // 分享
        findViewById<ImageView>(R.id.iv_happened_details_share).setOnClickListener {
            // Passes the frame layout that wraps the date header and list, together with a fixed
            // file name. Each share reuses the same name.
            Utils().sharePicture(
                this@HappenedDetailsActivity,
                findViewById<FrameLayout>(R.id.fl_happened_detail_share),
                "happened_details.png"
            )
        }
    }

    /**
     * Plays the right_in/right_out transition on every exit, including the back card.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
