/*
 * Looks up a keyword on a remote web page and lists the table rows it finds. A click on the query
 * card hides earlier results, checks the input, then calls inquireLookup. inquireLookup shows a
 * loading dialog, clears the shared list, and fetches and parses the page on a background thread.
 * The list is the same object the adapter was built on, so rows added off the main thread appear
 * once notifyDataSetChanged runs on the UI thread. Each outcome (no rows, rows, or an exception)
 * dismisses the dialog and sets which of the failure text, result card and source line are
 * visible.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.IdiomLookupAdapter
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import org.jsoup.Jsoup

/**
 * Holds the row list and adapter that initView wires to the RecyclerView and inquireLookup refills
 * on every query.
 */
class LocationLookupActivity : AppCompatActivity() {
    // 查号地列表
    private val locationLookupList = ArrayList<IdiomLookupDataBean>()

    // Adapter
    private var locationLookupAdapter: IdiomLookupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_lookup)

        // initView runs first so the RecyclerView has its layout manager and adapter before any
        // click can start a query.
        initView()
        onClick()
    }

    /**
     * 适配界面
     */
    private fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_location_lookup_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // 设置 adapter
        locationLookupAdapter = IdiomLookupAdapter(locationLookupList)
        // 添加数据,设置LayoutManager,设置adapter
        findViewById<RecyclerView>(R.id.rv_location_lookup_content).layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // The adapter keeps a reference to locationLookupList itself, so later clear and add calls
        // on that list change what it shows. A one-column staggered grid lays the rows out as a
        // plain vertical list.
        findViewById<RecyclerView>(R.id.rv_location_lookup_content).adapter = locationLookupAdapter
    }

    /**
     * 处理点击事件
     */
    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_location_lookup_back).setOnClickListener { finish() }
        // 查询
        findViewById<MaterialCardView>(R.id.cv_location_lookup_inquire).setOnClickListener {
            // 隐藏提示和 CardView
            findViewById<TextView>(R.id.tv_location_lookup_fail).visibility = View.GONE
            // Hiding all three result areas first means a rejected empty input or a new query
            // never leaves the previous outcome on screen.
            findViewById<CardView>(R.id.cv_location_lookup_content).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_location_lookup_source).visibility = View.GONE
            // 获取内容
            val content = findViewById<EditText>(R.id.et_location_lookup).text.toString()
            // 内容为空
            if (TextUtils.isEmpty(content)) {
                // An empty field shows a toast and returns before the dialog or any request is
                // started.
                ToastUtils()
                    .showShortToast(this@LocationLookupActivity, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            // 隐藏软键盘
            Utils().hideKeyboard(this@LocationLookupActivity)
            // 查询
            inquireLookup(content)
        }
    }

    /**
     * 查号地
     *
     * @param keyword 查询号接地名
     */
    private fun inquireLookup(keyword: String) {
        // 弹出 Dialog
        val dialog = DialogUtils().showLoadingDialog(this@LocationLookupActivity)
        // 清空列表
        locationLookupList.clear()
        // 查询网址
        val url = "https://www.haoshudi.com/$keyword.htm"
        // 请求查询
        Thread {
            // Jsoup.connect(url).get() blocks on the network, so it runs on this plain thread,
            // since Android rejects network calls on the main thread. Every view change below is
            // posted back with runOnUiThread.
            try {
                // 获取数据
                val document = Jsoup.connect(url).get()
                // Selects every table row under elements of class bd. Zero matches is treated as
                // an empty result rather than an error.
                val dataList = document.select(".bd table tbody tr")
                if (dataList.isEmpty()) {
                    // 无查询结果
                    runOnUiThread {
                        // The dialog is dismissed in each of the three outcomes, so the loading
                        // state never stays up after the thread ends.
                        dialog.dismiss()
                        findViewById<TextView>(R.id.tv_location_lookup_fail).text =
                            getString(R.string.inquire_empty)
                        findViewById<TextView>(R.id.tv_location_lookup_fail).visibility =
                            View.VISIBLE
                        findViewById<CardView>(R.id.cv_location_lookup_content).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.ly_location_lookup_source).visibility =
                            View.GONE
                    }
                } else {
                    // 输出数据
                    for (index in dataList.indices) {
                        // The first matched row is skipped, so a table of n matched rows yields n
                        // - 1 entries.
                        if (index == 0)
                            continue
                        // A row's full text begins with its td.th cell text, and removing that
                        // prefix leaves the rest. For example, title "A" and row text "A 123" give
                        // " 123", which trim turns into "123"; a fixed label text is then also
                        // stripped from it.
                        val title = dataList[index].select("td.th").text()
                        // 去除 title 字符
                        val text = dataList[index].text().removePrefix(title).trim()
                        // 添加到列表中
                        locationLookupList.add(
                            IdiomLookupDataBean(
                                title,
                                text.replace("上报纠错", "", false)
                            )
                        )
                    }
                    // 更新数据
                    runOnUiThread {
                        // 显示数据
                        findViewById<CardView>(R.id.cv_location_lookup_content).visibility =
                            View.VISIBLE
                        // 更新数据
                        locationLookupAdapter?.notifyDataSetChanged()
                        // 数据来源
                        val sourceText = SpannableString("号属地")
                        // The span covers characters 0 to 3, the whole three-character label.
                        // Tapping anywhere on it opens the same URL that was queried, through an
                        // ACTION_VIEW intent.
                        sourceText.setSpan(object : ClickableSpan() {
                            override fun onClick(v: View) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                startActivity(intent)
                            }
                        }, 0, 3, 0)
                        findViewById<TextView>(R.id.tv_location_lookup_source).text = sourceText
                        findViewById<TextView>(R.id.tv_location_lookup_source).movementMethod =
                            LinkMovementMethod.getInstance() // 可以响应点击事件
                        findViewById<LinearLayout>(R.id.ly_location_lookup_source).visibility =
                            View.VISIBLE
                        // 结束加载
                        dialog.dismiss()
                    }
                }
            } catch (e: Exception) {
                // 获取数据失败
                e.printStackTrace()
                // Any exception from connecting, fetching or parsing lands here and shows the
                // failure string, unlike the no-rows branch, which shows the empty-result string.
                runOnUiThread {
                    dialog.dismiss()
                    findViewById<TextView>(R.id.tv_location_lookup_fail).text =
                        getString(R.string.inquire_fail)
                    findViewById<TextView>(R.id.tv_location_lookup_fail).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cv_location_lookup_content).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_location_lookup_source).visibility =
                        View.GONE
                }
            }
        }.start()
    }

    /**
     * 重写返回
     */
    override fun finish() {
        super.finish()
        // Called after super.finish so the right-slide pair replaces the default exit transition
        // when the activity closes.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
