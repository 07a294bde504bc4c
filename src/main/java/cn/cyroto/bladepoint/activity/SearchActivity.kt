/*
 * Backs a search screen over the full tool list. A background thread loads every tool, rebuilds
 * the history from saved sortID and id pairs, and picks up to eight random recommendations, then
 * attaches each list to its adapter on the UI thread. Typing in the box or tapping the search
 * button filters allToolList by name into searchList and switches which views show: history and
 * recommendations for an empty keyword, otherwise the results or an empty-state text. addHistory
 * moves a tool to the front of the history, trims it to eight and saves it, and the clear button
 * empties it after a dialog.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.SearchAdapter
import cn.cyroto.bladepoint.adapter.ToolsAdapter
import cn.cyroto.bladepoint.databean.StoreToolDataBean
import cn.cyroto.bladepoint.databean.ToolDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.ToolUtils

import com.gyf.immersionbar.ImmersionBar
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import kotlin.random.Random

//搜索显示界面
class SearchActivity : AppCompatActivity() {
//    定义
    private var searchAdapter:SearchAdapter? = null
    /**
     * Both stay null until the loading thread builds them, so every call on them goes through ?.
     * and does nothing before then.
     */
    private var historyAdapter:ToolsAdapter? = null
    private var recommendationsAdapter:ToolsAdapter? = null

    /**
     * Filled once by the loading thread; a search or refresh that runs before loading finishes
     * reads an empty list and finds nothing.
     */
    private val allToolList = ArrayList<ToolDataBean>()
    private val recommendationsList = ArrayList<ToolDataBean>()
    private val searchList = ArrayList<ToolDataBean>()
    /**
     * Kept newest first; addHistory limits it to eight entries, and its size decides whether the
     * history card is shown.
     */
    val historyToolList = ArrayList<ToolDataBean>()

    /**
     * setContentView must come first because initView and onClick look up views by id; the
     * listeners are registered after loading has started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initView()
        onClick()
    }

    // 搜索界面第一次初始化
    private fun initView() {
        //      沉浸栏
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_search_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()

        // Built on the UI thread before the load starts, so the results list has an adapter even
        // while allToolList is still empty.
        searchAdapter = SearchAdapter(searchList , this)
        val recyclerContent = findViewById<RecyclerView>(R.id.rv_search_content)
        recyclerContent.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        recyclerContent.adapter = searchAdapter

//        异步确保这段代码不会因为io问题而待机
        val context = this@SearchActivity
        // Loading, history matching and shuffling run off the main thread; each adapter is
        // attached inside runOnUiThread, because views may only be touched there.
        Thread {
//            获取数据
            allToolList.clear()
            allToolList.addAll(ToolUtils().getAllTool(context))
//            生成历史数据
            val tempHistoryList = SPUtils().getSearchHistory(context)
            if (tempHistoryList != null) {
                for (tempHistoryBean in tempHistoryList) {
                    for (tempAllBean in allToolList) {
                        // History is rebuilt in the saved order (newest first), matching on both
                        // sortID and id. A saved entry that appears twice is added twice.
                        if (tempAllBean.sortID == tempHistoryBean.sortID && tempAllBean.id == tempHistoryBean.id) {
                            historyToolList.add(tempAllBean)
                        }
                    }
                }
            }
            // Created on the loading thread but only set on the RecyclerView inside the
            // runOnUiThread block below.
            historyAdapter = ToolsAdapter(historyToolList)
//            启动速程来更新UI
            runOnUiThread {
                val historyRecycler = findViewById<RecyclerView>(R.id.rv_search_history)
                historyRecycler.layoutManager =
//                    这里匿名类函数做了修改使其不会滚动
                    object : FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                        override fun canScrollVertically() = false
                    }
                historyRecycler.adapter = historyAdapter
                // Hides the history card when no saved entry matched a loaded tool.
                initHistory()
            }
//            生成推荐数据
            val recommendationsTempList = allToolList.shuffled(Random).take(8)
            recommendationsList.clear()
            for (recommendationsBean in recommendationsTempList) {
                recommendationsList.add(recommendationsBean)
            }
            recommendationsAdapter = ToolsAdapter(recommendationsList)
//            启动速程来更新UI
            runOnUiThread {
                val recommendationsRecycler = findViewById<RecyclerView>(R.id.rv_search_recommendations)
                recommendationsRecycler.layoutManager =
//                    这里匿名类函数做了修改使其不会滚动
                    object : FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                        override fun canScrollVertically() = false
                    }
                recommendationsRecycler.adapter = recommendationsAdapter
            }
        }.start()
    }

    // 搜索界面的点击事件
    private fun onClick() {
        // onTextChanged fires on every edit, so the filter reruns on each keystroke with the whole
        // current text.
        findViewById<EditText>(R.id.et_search_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    val keyWord = s.toString()
//                    获取输入关键字
                    searchList.clear()
                    // An empty keyword clears the results and brings back the default cards; the
                    // history card only appears when it has entries.
                    if (TextUtils.isEmpty(keyWord)){
//                        如果关键字是空的则认为是空搜索 界面恢复默认状态
                        searchAdapter?.notifyDataSetChanged()
                        findViewById<CardView>(R.id.cv_search_history).visibility = if (historyToolList.size == 0){View.GONE}else{ View.VISIBLE }
                        findViewById<CardView>(R.id.cv_search_recommendations).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_search_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.GONE
                    }else{
//                        非空则是正常搜索
                        findViewById<CardView>(R.id.cv_search_history).visibility = View.GONE
                        findViewById<CardView>(R.id.cv_search_recommendations).visibility = View.GONE
                        // The search runs on the main thread, so searchList changes only where the
                        // list reads it.
                        searchTool(keyWord)
//                        搜索后更新UI 无结果时显示空状态
                        searchAdapter?.notifyDataSetChanged()
                        // When nothing matched, the empty-state text takes the results list's
                        // place.
                        if (searchList.size == 0){
                            findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_search_empty).visibility = View.VISIBLE
                        }else{
                            findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_search_empty).visibility = View.GONE
                        }
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

//  <editor-fold desc="按钮的点击事件">
        // 返回
        val context = this@SearchActivity
        // finish() is overridden below, so leaving this way also plays the slide animation.
        findViewById<CardView>(R.id.cv_search_back).setOnClickListener {
            finish()
        }
        // 更多推荐的刷新
        findViewById<ImageView>(R.id.iv_search_refresh).setOnClickListener {
            // Only the shuffle runs on the new thread; clearing, refilling and notifying happen
            // together on the UI thread, so the adapter never sees a half-filled list.
            Thread{
                val refreshList = allToolList.shuffled(Random).take(8)
                runOnUiThread {
                    recommendationsList.clear()
                    for (recommendationsBean in refreshList) {
                        recommendationsList.add(recommendationsBean)
                    }
                    recommendationsAdapter?.notifyDataSetChanged()
                }
            }.start()
        }
        // 搜索
        findViewById<FrameLayout>(R.id.fl_search_search).setOnClickListener {
            // Reads the current text and runs the same branch logic as onTextChanged, so the
            // button gives the same screen state as typing.
            val keyWord =  findViewById<EditText>(R.id.et_search_search).text.toString()
            searchList.clear()
            if (TextUtils.isEmpty(keyWord)){
                searchAdapter?.notifyDataSetChanged()
                findViewById<CardView>(R.id.cv_search_history).visibility = if (historyToolList.size == 0){View.GONE}else{ View.VISIBLE }
                findViewById<CardView>(R.id.cv_search_recommendations).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_search_empty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.GONE
            }else{
                findViewById<CardView>(R.id.cv_search_history).visibility = View.GONE
                findViewById<CardView>(R.id.cv_search_recommendations).visibility = View.GONE
                searchTool(keyWord)
                searchAdapter?.notifyDataSetChanged()
                if (searchList.size == 0){
                    findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_search_empty).visibility = View.VISIBLE
                }else{
                    findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_search_empty).visibility = View.GONE
                }
            }
        }
        // 清除历史按钮
        findViewById<ImageView>(R.id.iv_search_clear).setOnClickListener {
            // In the block passed to the dialog, the in-memory list is cleared, initHistory
            // refreshes and hides the card, and an empty list is saved so the next load restores
            // nothing.
            DialogUtils().showAffirmDialog(context, context.getString(R.string.tips) , context.getString(R.string.if_clear_history), true){
                historyToolList.clear()
                initHistory()
                SPUtils().saveSearchHistory(context, arrayListOf())
            }
        }
//    </editor-fold>
    }

//    从allToolList中搜索工具的方法
    private fun searchTool(keyWord:String): ArrayList<ToolDataBean> {
        // The match is a case-sensitive substring test: "ab" matches "Tab" but not "AB". The
        // returned list is searchList itself, and the callers ignore it and read the field.
        searchList.clear()
        for (toolBean in allToolList) {
            if (toolBean.name.contains(keyWord)) {
                searchList.add(toolBean)
            }
        }
        return searchList
    }

//    历史数据初始化
    @SuppressLint("NotifyDataSetChanged")
    internal fun initHistory() {
        // This only ever hides the card; showing it again is left to the empty-keyword branches of
        // the search handlers.
        historyAdapter?.notifyDataSetChanged()
        if (historyToolList.size == 0) {
            findViewById<CardView>(R.id.cv_search_history).visibility = View.GONE
        }
    }

//    增加一个历史数据记录
    fun addHistory(dataBean: ToolDataBean) {
        // Wrapping the body in runOnUiThread lets callers on any thread use this, while the list
        // is only changed on the main thread.
        runOnUiThread {
//            避免重复
            historyToolList.removeAll { historyBean -> historyBean == dataBean }
//            提到第一
            historyToolList.add(0, dataBean)
//            防止历史记录太长
            if (historyToolList.size > 8) {
                historyToolList.subList(8, historyToolList.size).clear()
            }
//            更新主线程ui
            runOnUiThread { historyAdapter?.notifyDataSetChanged() }
//            保存历史记录到 sp
            val temp = ArrayList<StoreToolDataBean>()
            for (toolDataBean in historyToolList) {
                temp.add(StoreToolDataBean(toolDataBean.sortID, toolDataBean.id))
            }
            // The save runs on its own thread and writes temp, a separate list, so later changes
            // to historyToolList do not alter what is being saved.
            Thread { SPUtils().saveSearchHistory(this@SearchActivity, temp) }.start()
        }
    }

    override fun finish() {
        super.finish()
        // Applied on every finish, including the back card, so closing the screen always uses the
        // right_in/right_out transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
