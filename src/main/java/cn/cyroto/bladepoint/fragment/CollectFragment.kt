package cn.cyroto.bladepoint.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.SearchAdapter
import cn.cyroto.bladepoint.databean.StoreToolDataBean
import cn.cyroto.bladepoint.databean.ToolDataBean
import cn.cyroto.bladepoint.port.CollectListener
import cn.cyroto.bladepoint.port.OnCollectListener
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.ToolUtils

import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList

/**
 * Shows the stored collected tools as a two-column grid and reloads them whenever the collect
 * listener fires.
 */
class CollectFragment : Fragment(), OnCollectListener {

    /**
     * Holds the same instances as allToolList, filtered by stored collects; the adapter keeps this
     * list, so it is cleared and refilled in place, never replaced.
     */
    private val collectList = ArrayList<ToolDataBean>()
    /**
     * Filled once in initView; reloadCollect matches against it without reloading tools, so tools
     * added later are not picked up until the view is recreated.
     */
    private val allToolList = ArrayList<ToolDataBean>()
    private var collectAdapter: SearchAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_collect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

    }

    private fun initView() {

        // 初始化状态栏
        ImmersionBar.with(this)
            .statusBarView(requireView().findViewById(R.id.v_collect_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        // 设置收藏监听器
        CollectListener.setOnCollectListener(this)

        // Loading tools and stored collects runs off the main thread; only the list's refill and
        // view work are posted back through runOnUiThread.
        Thread {

            // 获取所有工具
            allToolList.clear()
            allToolList.addAll(ToolUtils().getAllTool(requireActivity()))

            // A null result means nothing stored, which leaves collectList empty and shows the
            // empty layout.
            val storeCollects: ArrayList<StoreToolDataBean>? = SPUtils().getCollect(requireContext())
            val collects = ArrayList<ToolDataBean>()
            if (storeCollects != null) {
                // 添加收藏的工具
                for (tool in allToolList) {
                    for (stored in storeCollects) {
                        // A tool matches only when both sortID and id agree, since id alone is
                        // compared within its sort.
                        if (tool.sortID == stored.sortID
                            && tool.id == stored.id
                        ) {
                            collects.add(tool)
                        }
                    }
                }
            }

            // 实例化收藏工具 Adapter
            collectAdapter = SearchAdapter(collectList, null)

            // Views may only be touched on the main thread, hence the post back from the worker
            // thread.
            requireActivity().runOnUiThread {

                // The list is refilled here, on the main thread that the RecyclerView reads it on;
                // clearing it first keeps a recreated view from listing each tool twice.
                collectList.clear()
                collectList.addAll(collects)

                // RecyclerView 渲染视图
                val collectRv: RecyclerView = requireView().findViewById(R.id.rv_collect_content)
                collectRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                collectRv.adapter = collectAdapter

                // The empty layout is shown for zero collects and hidden otherwise, so it always
                // reflects the current list.
                if (collectList.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ly_collect_empty).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_collect_empty).visibility =
                        View.GONE
                }

            }
        }.start()

    }

    /**
     * Reads the stored collects on a worker thread, then refills collectList and refreshes the
     * adapter on the main thread.
     */
    private fun reloadCollect() {

        Thread {

            val storeCollects: ArrayList<StoreToolDataBean>? = SPUtils().getCollect(requireContext())
            val collects = ArrayList<ToolDataBean>()
            if (storeCollects != null) {
                // 添加收藏的工具
                for (tool in allToolList) {
                    for (stored in storeCollects) {
                        if (tool.sortID == stored.sortID
                            && tool.id == stored.id
                        ) {
                            collects.add(tool)
                        }
                    }
                }
            }

            requireActivity().runOnUiThread {
                // 清空数据重新加载, on the main thread, which the RecyclerView reads the list on
                collectList.clear()
                collectList.addAll(collects)
                // notifyDataSetChanged is needed because the list was refilled in place and the
                // adapter cannot know which rows moved.
                collectAdapter?.notifyDataSetChanged()

                if (collectList.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ly_collect_empty).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_collect_empty).visibility =
                        View.GONE
                }

            }
        }.start()

    }

    override fun collect() {
        reloadCollect()
    }
}
