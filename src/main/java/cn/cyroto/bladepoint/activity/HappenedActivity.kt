/*
 * Shows today's date header and six trending lists, each fetched from its own remote source and
 * shown in its own RecyclerView, and opens a detail screen for a list once it has loaded. initView
 * fills the date views and calls getHot, which shows a loading dialog, starts a poll on the main
 * looper and calls six fetchers. Each fetcher parses its reply on the callback thread into its own
 * ArrayList. Then, on the UI thread, it either attaches a HotSearchAdapter and sets its slot in
 * isLoadingCompleted to 1, or hides the list, shows a failure label and sets the slot to 2. The
 * poll dismisses the dialog once no slot is still 0. The click handlers open a detail screen only
 * for a slot marked 1, and pass the list through HappenedCommonality.list.
 */
package cn.cyroto.bladepoint.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.HotSearchAdapter
import cn.cyroto.bladepoint.databean.HotSearchDataBean
import cn.cyroto.bladepoint.utils.CalendarInfo
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.HappenedCommonality
import cn.cyroto.bladepoint.utils.HttpUtils
import cn.cyroto.bladepoint.utils.LunarDateUtil
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.DongTextView
import com.gyf.immersionbar.ImmersionBar
import java.io.IOException
import java.util.Calendar
import org.json.JSONObject

class HappenedActivity : AppCompatActivity() {
    /**
     * Created in getHot and dismissed by StopwatchTimeTask once every source has settled; it stays
     * null until getHot runs.
     */
    private var loadingDialog: Dialog? = null
    /**
     * One slot per source, in the order wei_bo, dou_yin, bili_bili, zhi_hu, csdn, baidu. Each slot
     * is 0 while its request is pending, 1 once its list is bound and 2 once it failed. Every
     * write to a slot happens inside runOnUiThread, so the poll and the click handlers read slots
     * on the thread that writes them.
     */
    private val isLoadingCompleted = arrayListOf(0, 0, 0, 0, 0, 0)

    /**
     * Polls the six slots rather than counting callbacks, so the dialog closes whatever order the
     * requests finish in and whether they succeed or fail.
     */
    private inner class StopwatchTimeTask : Runnable {
        override fun run() {
            try {
                // Dismisses only when no slot is 0. For example, states [1,2,1,1,1,1] dismiss the
                // dialog, while [1,0,1,1,1,1] keep polling.
                if (!isLoadingCompleted.contains(0)) {
                    loadingDialog?.dismiss()
                    stopwatchHandler.removeCallbacks(this)
                } else {
                    // Each tick posts the next one 200 ms later, so the chain ends as soon as a
                    // tick takes the dismiss branch or the error branch.
                    stopwatchHandler.postDelayed(this, 200)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception here ends the polling and leaves the dialog as it is.
                stopwatchHandler.removeCallbacks(this)
            }
        }
    }
    /**
     * Bound to the main looper, so each tick runs on the UI thread, in sequence with the
     * runOnUiThread blocks that update the slots.
     */
    private val stopwatchHandler = Handler(Looper.getMainLooper())
    /**
     * A single instance is posted and removed, so removeCallbacks in onDestroy matches the pending
     * post.
     */
    private val stopwatchTimeTask = StopwatchTimeTask()

    /**
     * The network callback fills this list. The same object is then handed to its adapter, and to
     * HappenedCommonality.list when its row is tapped. The five lists below work the same way.
     */
    private val weiBoList = ArrayList<HotSearchDataBean>()
    private val douYinList = ArrayList<HotSearchDataBean>()
    private val biliBiliList = ArrayList<HotSearchDataBean>()
    private val zhiHuList = ArrayList<HotSearchDataBean>()
    private val csdnList = ArrayList<HotSearchDataBean>()
    private val baiduList = ArrayList<HotSearchDataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView looks views up by id, so the layout must be set first.
        setContentView(R.layout.activity_happened)
        // initView ends by calling getHot, so the requests start before the click handlers are
        // attached. The handlers still see current states because they read isLoadingCompleted
        // only when tapped.
        initView()
        onClick()
    }

    private fun initView() {
        // Pads the status bar placeholder view, makes the bar transparent and switches its icons
        // to dark.
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_happened_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        val instance: Calendar = Calendar.getInstance()
        val year: Int = instance.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January reads 0 and is shown as 1.
        val month: Int = instance.get(Calendar.MONTH) + 1
        val day: Int = instance.get(Calendar.DAY_OF_MONTH)
        // Maps the day-of-week constant to a string resource; any other value gives an empty
        // label.
        val week: String = when (instance.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> {
                getString(R.string.sunday)
            }

            Calendar.MONDAY -> {
                getString(R.string.monday)
            }

            Calendar.TUESDAY -> {
                getString(R.string.tuesday)
            }

            Calendar.WEDNESDAY -> {
                getString(R.string.wednesday)
            }

            Calendar.THURSDAY -> {
                getString(R.string.thursday)
            }

            Calendar.FRIDAY -> {
                getString(R.string.friday)
            }

            Calendar.SATURDAY -> {
                getString(R.string.saturday)
            }

            else -> {
                ""
            }
        }
        // Can return null. In that case the lunar line is hidden instead of showing partial text.
        val lunar: CalendarInfo? = LunarDateUtil.solar2lunar(year, month, day)

        findViewById<DongTextView>(R.id.tv_happened_year).setText(year.toString())
        // Month and day joined with fixed unit characters; for example, March 5 gives "3月5日".
        findViewById<DongTextView>(R.id.tv_happened_month_day).setText("${month}月${day}日")
        findViewById<DongTextView>(R.id.tv_happened_week).setText(week)
        if (lunar != null) {
            // Joins a fixed prefix with the CalendarInfo's iMonthCn and iDayCn strings.
            findViewById<DongTextView>(R.id.tv_happened_lunar).setText("农历${lunar.iMonthCn}${lunar.iDayCn}")
        } else {
            findViewById<DongTextView>(R.id.tv_happened_lunar).visibility = View.GONE
        }

        getHot()
    }

    /**
     * Each source row checks one slot index, and that index must match the one its fetcher writes,
     * or a row would open with another source's state.
     */
    private fun onClick() {
        findViewById<CardView>(R.id.cv_happened_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_happened_share).setOnClickListener {
            // Passes the FrameLayout holding the shareable content, plus a fixed file name, to
            // Utils.sharePicture.
            Utils().sharePicture(this, findViewById<FrameLayout>(R.id.fl_happened_share), "happened.png")
        }

        // The row opens the detail screen only when its slot is 1, so taps on a pending (0) or
        // failed (2) source do nothing.
        findViewById<LinearLayout>(R.id.ly_happened_wei_bo).setOnClickListener {
            if (isLoadingCompleted[0] == 1) {
                // Assigned before startActivity because the intent carries only the type string;
                // the list itself travels through HappenedCommonality.
                HappenedCommonality.list = weiBoList
                val intent = Intent(this, HappenedDetailsActivity::class.java)
                // The type extra uses the same tag that this source writes into each
                // HotSearchDataBean.
                intent.putExtra("type", "wei_bo")
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.ly_happened_dou_yin).setOnClickListener {
            if (isLoadingCompleted[1] == 1) {
                HappenedCommonality.list = douYinList
                val intent = Intent(this, HappenedDetailsActivity::class.java)
                intent.putExtra("type", "dou_yin")
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.ly_happened_bili_bili).setOnClickListener {
            if (isLoadingCompleted[2] == 1) {
                HappenedCommonality.list = biliBiliList
                val intent = Intent(this, HappenedDetailsActivity::class.java)
                intent.putExtra("type", "bili_bili")
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.ly_happened_zhi_hu).setOnClickListener {
            if (isLoadingCompleted[3] == 1) {
                HappenedCommonality.list = zhiHuList
                val intent = Intent(this, HappenedDetailsActivity::class.java)
                intent.putExtra("type", "zhi_hu")
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.ly_happened_csdn).setOnClickListener {
            if (isLoadingCompleted[4] == 1) {
                HappenedCommonality.list = csdnList
                val intent = Intent(this, HappenedDetailsActivity::class.java)
                intent.putExtra("type", "csdn")
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.ly_happened_bai_du).setOnClickListener {
            if (isLoadingCompleted[5] == 1) {
                HappenedCommonality.list = baiduList
                val intent = Intent(this, HappenedDetailsActivity::class.java)
                intent.putExtra("type", "baidu")
                startActivity(intent)
            }
        }
    }

    /**
     * Shows the dialog first, starts the poll, then calls every fetcher; the dialog has to exist
     * before any tick can try to dismiss it.
     */
    private fun getHot() {
        loadingDialog = DialogUtils().showLoadingDialog(this)
        // The first tick runs after the current main-thread work finishes, so all slots are still
        // 0 at that point and polling continues.
        stopwatchHandler.post(stopwatchTimeTask)
        // Each fetcher reports only through its callback, which writes its own slot, so the order
        // of these calls does not fix the order in which slots change.
        getWeiBoHot()
        getDouYinHot()
        getBiliBiliHot()
        getZhiHuHot()
        getCSDNHot()
        getBaiDuHot()
    }

    /**
     * Loads the wei_bo list. Any failure hides the list and icon, shows the failure label and sets
     * slot 0 to 2: a network error, an ok field other than 1, or an exception while parsing.
     */
    private fun getWeiBoHot() {
        HttpUtils.sendOkHttpRequest("https://weibo.com/ajax/side/hotSearch",
            object : okhttp3.Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    e.printStackTrace()
                    // Views may only be touched on the UI thread, so failure handling posts there,
                    // and the slot write goes with it to keep all slot access on that thread.
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_happened_wei_bo_fail).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_happened_wei_bo).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_happened_wei_bo).visibility = View.GONE
                        isLoadingCompleted[0] = 2
                    }
                }

                // Runs on the callback thread. Parsing and list filling happen here, and only the
                // view work and the slot write are posted to the UI thread.
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        // A null body becomes the text "null", which JSONObject rejects, so that
                        // case ends in the catch branch.
                        val responseText = response.body?.string().toString()
                        val jsonObject = JSONObject(responseText)
                        if (jsonObject.getInt("ok") == 1) {
                            val data = jsonObject.getJSONObject("data").getJSONArray("realtime")
                            for (i in 0 until data.length()) {
                                val item = data[i] as JSONObject
                                // Entries with an is_ad key are dropped. Ranks come from each item
                                // rather than from i, so dropping an entry does not renumber the
                                // rest.
                                if (!item.has("is_ad")) {
                                    val title = item.getString("word")
                                    // For example, num 1234567 gives 123.4567, which is formatted
                                    // as "123.5w".
                                    val hotValue = formatNumber(item.getInt("num"))
                                    // Adds 1 to the item's rank field, so a rank of 0 is stored as
                                    // "1".
                                    val rank = (item.getInt("rank") + 1).toString()
                                    // A missing icon key becomes an empty string instead of
                                    // throwing, so the entry is still kept.
                                    val iconDesc = if (item.has("icon")) {
                                        item.getString("icon")
                                    } else {
                                        ""
                                    }
                                    // The title is placed into the query as it is, without
                                    // encoding, between %23 markers.
                                    val link = "https://s.weibo.com/weibo?q=%23${title}%23&Refer=top"
                                    // The list is filled on the callback thread; it is handed to
                                    // an adapter only afterwards, inside runOnUiThread.
                                    weiBoList.add(
                                        HotSearchDataBean(
                                            title,
                                            hotValue,
                                            "wei_bo",
                                            rank,
                                            link,
                                            "",
                                            iconDesc
                                        )
                                    )
                                }
                            }
                            runOnUiThread {
                                // A single-span vertical staggered grid lays items out in one
                                // column; every source here passes false as the adapter's third
                                // argument.
                                findViewById<RecyclerView>(R.id.rv_happened_wei_bo).apply {
                                    layoutManager =
                                        StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                                    adapter = HotSearchAdapter(
                                        this@HappenedActivity,
                                        weiBoList,
                                        false
                                    )
                                }
                                // Set only after the adapter is attached, so a tap can open
                                // details only for a list that is already bound.
                                isLoadingCompleted[0] = 1
                            }
                        } else {
                            // A reply that parses but has an ok field other than 1 is handled like
                            // a network failure.
                            runOnUiThread {
                                findViewById<TextView>(R.id.tv_happened_wei_bo_fail).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rv_happened_wei_bo).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_happened_wei_bo).visibility = View.GONE
                                isLoadingCompleted[0] = 2
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_happened_wei_bo_fail).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_happened_wei_bo).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_happened_wei_bo).visibility = View.GONE
                            isLoadingCompleted[0] = 2
                        }
                    }
                }

            }, mapOf(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36",
                "Referer" to "https://s.weibo.com"
            )
        )
    }

    /**
     * Same flow as getWeiBoHot. Success requires status_code 0, and every entry is kept, with no
     * is_ad filter.
     */
    private fun getDouYinHot() {
        HttpUtils.sendOkHttpRequest("https://www.iesdouyin.com/web/api/v2/hotsearch/billboard/word/",
            object : okhttp3.Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_happened_dou_yin_fail).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_happened_dou_yin).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_happened_dou_yin).visibility = View.GONE
                        isLoadingCompleted[1] = 2
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val responseText = response.body?.string().toString()
                        val jsonObject = JSONObject(responseText)
                        if (jsonObject.getInt("status_code") == 0) {
                            val wordList = jsonObject.getJSONArray("word_list")
                            for (i in 0 until wordList.length()) {
                                val item = wordList[i] as JSONObject
                                val title = item.getString("word")
                                val hotValue = formatNumber(item.getInt("hot_value"))
                                // Rank comes from the array position, so the first entry is "1".
                                val rank = (i + 1).toString()
                                // Built from the title without encoding. The constructor call
                                // below passes neither a description nor an icon argument.
                                val link = "https://www.douyin.com/search/${title}"
                                douYinList.add(
                                    HotSearchDataBean(
                                        title,
                                        hotValue,
                                        "dou_yin",
                                        rank,
                                        link
                                    )
                                )
                            }
                            runOnUiThread {
                                findViewById<RecyclerView>(R.id.rv_happened_dou_yin).apply {
                                    layoutManager =
                                        StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                                    adapter = HotSearchAdapter(
                                        this@HappenedActivity,
                                        douYinList,
                                        false
                                    )
                                }
                                isLoadingCompleted[1] = 1
                            }
                        } else {
                            // The slot is written before the icon is hidden. This order has no
                            // effect, because the whole block runs as one UI-thread task and the
                            // poll cannot run in between.
                            runOnUiThread {
                                findViewById<TextView>(R.id.tv_happened_dou_yin_fail).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rv_happened_dou_yin).visibility = View.GONE
                                isLoadingCompleted[1] = 2
                                findViewById<ImageView>(R.id.iv_happened_dou_yin).visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_happened_dou_yin_fail).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_happened_dou_yin).visibility = View.GONE
                            isLoadingCompleted[1] = 2
                            findViewById<ImageView>(R.id.iv_happened_dou_yin).visibility = View.GONE
                        }
                    }
                }

            }, mapOf(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36",
                "Referer" to "https://www.douyin.com"
            )
        )
    }

    /**
     * Same flow. Success requires code 0, and this source supplies no heat figure, so each entry's
     * hot value is an empty string.
     */
    private fun getBiliBiliHot() {
        HttpUtils.sendOkHttpRequest("https://app.bilibili.com/x/v2/search/trending/ranking",
            object : okhttp3.Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_happened_bili_bili_fail).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_happened_bili_bili).visibility = View.GONE
                        isLoadingCompleted[2] = 2
                        findViewById<ImageView>(R.id.iv_happened_bili_bili).visibility = View.GONE
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val responseText = response.body?.string().toString()
                        val jsonObject = JSONObject(responseText)
                        if (jsonObject.getInt("code") == 0) {
                            val list = jsonObject.getJSONObject("data").getJSONArray("list")
                            for (i in 0 until list.length()) {
                                val item = list[i] as JSONObject
                                val title = item.getString("show_name")
                                // The item's own position field is used as the rank as it is,
                                // without adding 1.
                                val rank = item.getInt("position").toString()
                                val link =
                                    "https://search.bilibili.com/all?keyword=${title}&order=click"
                                // A missing icon becomes an empty string and the entry is still
                                // kept.
                                val iconUrl = if (item.has("icon")) {
                                    item.getString("icon")
                                } else {
                                    ""
                                }
                                biliBiliList.add(
                                    HotSearchDataBean(
                                        title,
                                        "",
                                        "bili_bili",
                                        rank,
                                        link,
                                        "",
                                        iconUrl
                                    )
                                )
                            }
                            runOnUiThread {
                                findViewById<RecyclerView>(R.id.rv_happened_bili_bili).apply {
                                    layoutManager = StaggeredGridLayoutManager(
                                        1,
                                        StaggeredGridLayoutManager.VERTICAL
                                    )
                                    adapter = HotSearchAdapter(
                                        this@HappenedActivity,
                                        biliBiliList,
                                        false
                                    )
                                }
                                isLoadingCompleted[2] = 1
                            }
                        } else {
                            runOnUiThread {
                                findViewById<TextView>(R.id.tv_happened_bili_bili_fail).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rv_happened_bili_bili).visibility = View.GONE
                                isLoadingCompleted[2] = 2
                                findViewById<ImageView>(R.id.iv_happened_bili_bili).visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_happened_bili_bili_fail).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_happened_bili_bili).visibility = View.GONE
                            isLoadingCompleted[2] = 2
                            findViewById<ImageView>(R.id.iv_happened_bili_bili).visibility = View.GONE
                        }
                    }
                }

            }, mapOf(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36",
                "Referer" to "https://www.bilibili.com"
            )
        )
    }

    /**
     * Unlike the other JSON sources, no status field is checked. The fetch succeeds whenever the
     * data array and every entry parse.
     */
    private fun getZhiHuHot() {
        HttpUtils.sendOkHttpRequest(
            "https://www.zhihu.com/api/v3/feed/topstory/hot-lists/total?limit=50&desktop=true",
            object : okhttp3.Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_happened_zhi_hu_fail).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_happened_zhi_hu).visibility = View.GONE
                        isLoadingCompleted[3] = 2
                        findViewById<ImageView>(R.id.iv_happened_zhi_hu).visibility = View.GONE
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val responseText = response.body?.string().toString()
                        val jsonObject = JSONObject(responseText)
                        // An empty data array still counts as success: the list binds with zero
                        // rows and the slot becomes 1.
                        val data = jsonObject.getJSONArray("data")
                        for (i in 0 until data.length()) {
                            val item = data[i] as JSONObject
                            val target = item.getJSONObject("target")
                            val question = target.getString("id")
                            val title = target.getString("title")
                            // Strips the suffix text "万热度" and appends "w"; for example, "123万热度"
                            // becomes "123w". If the suffix is absent, the text is kept whole and
                            // "w" is still appended.
                            val hotValue = item.getString("detail_text").replace("万热度", "") +
                                    "w"
                            val rank = (i + 1).toString()
                            val description = target.getString("excerpt")
                            // The link is built from the target's id, not from the title.
                            val link = "https://www.zhihu.com/question/${question}"
                            zhiHuList.add(
                                HotSearchDataBean(
                                    title,
                                    hotValue,
                                    "zhi_hu",
                                    rank,
                                    link,
                                    description
                                )
                            )
                        }
                        runOnUiThread {
                            findViewById<RecyclerView>(R.id.rv_happened_zhi_hu).apply {
                                layoutManager =
                                    StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                                adapter = HotSearchAdapter(
                                    this@HappenedActivity,
                                    zhiHuList,
                                    false
                                )
                            }
                            isLoadingCompleted[3] = 1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_happened_zhi_hu_fail).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_happened_zhi_hu).visibility = View.GONE
                            isLoadingCompleted[3] = 2
                            findViewById<ImageView>(R.id.iv_happened_zhi_hu).visibility = View.GONE
                        }
                    }
                }

            }, mapOf(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36",
                "Referer" to "https://www.zhihu.com"
            )
        )
    }

    /**
     * Success requires code 200. The list sits under data, www-info-list and info in the reply.
     */
    private fun getCSDNHot() {
        HttpUtils.sendOkHttpRequest(
            "https://cms-api.csdn.net/v1/web_home/select_content?componentIds=www-info-list",
            object : okhttp3.Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_happened_csdn_fail).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_happened_csdn).visibility = View.GONE
                        isLoadingCompleted[4] = 2
                        findViewById<ImageView>(R.id.iv_happened_csdn).visibility = View.GONE
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val responseText = response.body?.string().toString()
                        val jsonObject = JSONObject(responseText)
                        if (jsonObject.getInt("code") == 200) {
                            val list =
                                jsonObject.getJSONObject("data").getJSONObject("www-info-list")
                                    .getJSONObject("info").getJSONArray("list")
                            for (i in 0 until list.length()) {
                                val item = list[i] as JSONObject
                                val title = item.getString("title")
                                val rank = (i + 1).toString()
                                // viewCount is read as a string and not passed through
                                // formatNumber, so it is shown exactly as sent.
                                val hotValue = item.getString("viewCount")
                                val description = item.getString("summary")
                                // The link comes straight from the item instead of being built
                                // from the title.
                                val link = item.getString("url")
                                csdnList.add(
                                    HotSearchDataBean(
                                        title,
                                        hotValue,
                                        "csdn",
                                        rank,
                                        link,
                                        description
                                    )
                                )
                            }
                            runOnUiThread {
                                findViewById<RecyclerView>(R.id.rv_happened_csdn).apply {
                                    layoutManager =
                                        StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                                    adapter = HotSearchAdapter(
                                        this@HappenedActivity,
                                        csdnList,
                                        false
                                    )
                                }
                                isLoadingCompleted[4] = 1
                            }
                        } else {
                            runOnUiThread {
                                findViewById<TextView>(R.id.tv_happened_csdn_fail).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rv_happened_csdn).visibility = View.GONE
                                isLoadingCompleted[4] = 2
                                findViewById<ImageView>(R.id.iv_happened_csdn).visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_happened_csdn_fail).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_happened_csdn).visibility = View.GONE
                            isLoadingCompleted[4] = 2
                            findViewById<ImageView>(R.id.iv_happened_csdn).visibility = View.GONE
                        }
                    }
                }

            }, mapOf(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36",
                "Referer" to "https://www.csdn.net"
            )
        )
    }

    /**
     * Reads an HTML page rather than a JSON API; the list is embedded as JSON inside an s-data
     * comment in that page.
     */
    private fun getBaiDuHot() {
        HttpUtils.sendOkHttpRequest("https://top.baidu.com/board?tab=realtime",
            object : okhttp3.Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_happened_bai_du_fail).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_happened_bai_du).visibility = View.GONE
                        isLoadingCompleted[5] = 2
                        findViewById<ImageView>(R.id.iv_happened_bai_du).visibility = View.GONE
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        // Removes every whitespace character before matching, so spaces inside
                        // titles and descriptions are removed as well.
                        val responseText = response.body?.string().toString().replace(
                            Regex("[\\n\\r\\s]"),
                            ""
                        ) //百度的热搜是写在HTML里的，因此需要进行一次清洗
                        // The non-greedy group captures from the marker up to the first following
                        // comment close, and find takes only the first match.
                        val regex = "<!--s-data:(.*?)-->".toRegex()
                        val result = regex.find(responseText)
                        // With no match the text is empty, JSONObject throws, and the catch branch
                        // marks the source failed.
                        val jsonObject =
                            JSONObject(result?.groups?.get(1)?.value ?: "") //取出s-data注释中的JSON
                        // Only the first card is read.
                        val content =
                            jsonObject.getJSONObject("data").getJSONArray("cards").get(0) as JSONObject
                        val data = content.getJSONArray("content")
                        for (i in 0 until data.length()) {
                            val item = data[i] as JSONObject
                            // Entries whose index is "0" are dropped. The rest keep their own
                            // index as rank, so ranks are not renumbered.
                            if (item.getString("index") == "0") {
                                continue
                            }
                            val title = item.getString("query")
                            // hotScore arrives as a string; for example, "4987231" gives "498.7w".
                            // A non-numeric value throws and fails the whole source.
                            val hotValue = formatNumber(item.getString("hotScore").toInt())
                            val rank = item.getString("index")
                            val link = item.getString("rawUrl")
                            val description = item.getString("desc")
                            // A missing hotTagImg becomes an empty string.
                            val icon = if (item.has("hotTagImg")) {
                                item.getString("hotTagImg")
                            } else {
                                ""
                            }
                            baiduList.add(
                                HotSearchDataBean(
                                    title,
                                    hotValue,
                                    "baidu",
                                    rank,
                                    link,
                                    description,
                                    icon
                                )
                            )
                        }
                        runOnUiThread {
                            findViewById<RecyclerView>(R.id.rv_happened_bai_du).apply {
                                layoutManager =
                                    StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                                adapter = HotSearchAdapter(
                                    this@HappenedActivity,
                                    baiduList,
                                    false
                                )
                            }
                            // Set after binding, like the other sources, so the baidu row becomes
                            // clickable only once its adapter is attached.
                            isLoadingCompleted[5] = 1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_happened_bai_du_fail).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_happened_bai_du).visibility = View.GONE
                            isLoadingCompleted[5] = 2
                            findViewById<ImageView>(R.id.iv_happened_bai_du).visibility = View.GONE
                        }
                    }
                }
            }, mapOf(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36",
                "Referer" to "https://top.baidu.com/board?platform=pc&tab=homepage&sa=pc_index_homepage_all",
                "Host" to "top.baidu.com"
            )
        )
    }

    /**
     * Shortens a count to one decimal place, with a w suffix from 10000 up, a k suffix from 1000
     * up and plain digits below that; a trailing ".0" is dropped.
     */
    private fun formatNumber(number: Int): String {
        return when {
            number >= 10000 -> {
                // For example, 25000 gives "2.5w" and 20000 gives "2w". Rounding can carry upward:
                // 99999 gives 9.9999, which is formatted as "10.0" and becomes "10w".
                val formatted = String.format("%.1f", number / 10000.0)
                if (formatted.endsWith(".0")) {
                    formatted.dropLast(2) + "w"
                } else {
                    formatted + "w"
                }
            }

            number >= 1000 -> {
                // Same rule in thousands: 1500 gives "1.5k" and 3000 gives "3k", while 9999 rounds
                // to "10.0" and becomes "10k".
                val formatted = String.format("%.1f", number / 1000.0)
                if (formatted.endsWith(".0")) {
                    formatted.dropLast(2) + "k"
                } else {
                    formatted + "k"
                }
            }

            else -> {
                // Values below 1000, including zero and negative values, are shown unchanged.
                number.toString()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending poll tick, so no tick reads the slots or touches the dialog after
        // the activity is destroyed.
        stopwatchHandler.removeCallbacks(stopwatchTimeTask)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so the right_in/right_out transition applies to this exit; the
        // back card's finish() call also goes through here.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
