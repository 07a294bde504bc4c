/*
 * Fetches the day's history events from a remote web page on a background thread, parses each
 * entry into a data bean and shows them in a list. onCreate runs initView, which styles the status
 * bar and starts the load at once, and then onClick, which wires the back button. The shared list
 * is filled on the worker thread and handed to a new adapter on the UI thread only after parsing
 * ends. No entries or any exception shows the same empty-state image, and the loading dialog is
 * dismissed in every branch.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.HistoryTodayAdapter
import cn.cyroto.bladepoint.databean.HistoryTodayDataBean
import cn.cyroto.bladepoint.utils.DialogUtils

import com.gyf.immersionbar.ImmersionBar

import java.util.Calendar

import org.jsoup.Jsoup

class HistoryTodayActivity : AppCompatActivity() {

    /**
     * Filled only by the worker thread in getHistoryTodayData; the adapter gets this same instance
     * once filling is complete.
     */
    private val historyTodayList = ArrayList<HistoryTodayDataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_today)

        initView()
        onClick()
    }

    /**
     * 初始化
     */
    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_history_today_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // Loading starts as soon as the screen is created; nothing in the screen offers a reload.
        getHistoryTodayData()
    }

    /**
     * 设置监听器
     */
    private fun onClick() {
        findViewById<CardView>(R.id.cv_history_today_back).setOnClickListener {
            finish()
        }
    }

    /**
     * 获取数据
     */
    private fun getHistoryTodayData() {
        // Shown before the thread starts; each of the three outcomes below dismisses it on the UI
        // thread.
        val dialog = DialogUtils().showLoadingDialog(this)
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1; padding gives two digits, so March 5 yields
        // "03" and "05", joined into "0305" in the page name.
        val month =
            (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')
        val day = calendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
        // Cleared on the UI thread before the worker starts, so entries from an earlier load are
        // not kept.
        historyTodayList.clear()
        Thread {
            try {
                // Network I/O must stay off the main thread on Android; Jsoup's get throws on
                // connection or HTTP failures, which lands in the catch below.
                val document = Jsoup.connect("https://hao.360.com/histoday/$month$day.html").get()
                val elements = document.select(".tih-list dl")
                // A page that loads but has no matching entries shows the empty image, and the
                // date label stays hidden.
                if (elements.isEmpty()) {
                    runOnUiThread {
                        dialog.dismiss()
                        findViewById<ImageView>(R.id.iv_history_today_empty).visibility =
                            View.VISIBLE
                    }
                } else {
                    for (element in elements) {
                        val title = element.select("dt").text()
                        // Jsoup's attr returns "" for a missing attribute, so data-src is
                        // preferred, src is the fallback, and imageUrl is null when both are
                        // empty.
                        val imageUrl =
                            element.select("dd").select("img.item-img").attr("data-src").takeIf { it.isNotEmpty() }
                                ?: element.select("dd").select("img.item-img").attr("src").takeIf { it.isNotEmpty() }
                        val content = element.select("dd").select("div.desc").text()
                        // Null when the entry has no read-more link.
                        val webPage = element.select("dd").select("a.read-btn").attr("href").takeIf { it.isNotEmpty() }

                        // The title is trimmed by removeBeforeDot; for example "1949. Event" is
                        // stored as "Event".
                        historyTodayList.add(HistoryTodayDataBean(imageUrl, removeBeforeDot(title), content, webPage))
                    }
                    // Reverses the page order before display.
                    historyTodayList.reverse()
                    // View changes must run on the UI thread, so everything after parsing is
                    // posted back here.
                    runOnUiThread {
                        dialog.dismiss()
                        findViewById<TextView>(R.id.tv_history_today_date).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_history_today_date).text = "${month}月${day}日"
                        val rvHistoryToday = findViewById<RecyclerView>(R.id.rv_history_today_content)
                        rvHistoryToday.layoutManager =
                            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                        // The adapter is created only after the list is complete, so no change
                        // notification is needed.
                        rvHistoryToday.adapter = HistoryTodayAdapter(this, historyTodayList)
                    }
                }
            } catch (_: Exception) {
                // Any exception during fetch or parsing gives the same result as an empty page:
                // dialog closed, empty image shown.
                runOnUiThread {
                    dialog.dismiss()
                    findViewById<ImageView>(R.id.iv_history_today_empty).visibility =
                        View.VISIBLE
                }
            }
        }.start()
    }

    /**
     * 以"."分隔字符串截取
     */
    private fun removeBeforeDot(input: String): String {
        // Only the first dot counts: "a.b.c" becomes "b.c", and the remainder is trimmed.
        val index = input.indexOf(".")
        return if (index != -1) {
            input.substring(index + 1).trim()
        } else {
            // Input with no dot is returned unchanged and untrimmed.
            input
        }
    }

    /**
     * 退出界面动画
     */
    override fun finish() {
        super.finish()
        // Applies the right_in/right_out transition on every finish, including the back card.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
