/*
 * Shows a home screen that sorts tools into eight collapsible sections and opens a search screen.
 * After the view is created, initView styles the status bar and starts a background thread that
 * loads every tool and buckets it by sortID. That thread then posts to the UI thread to give each
 * section's RecyclerView a wrapping flex layout, an adapter and a count label, and starts a second
 * thread that polls the lists' measured heights into the eight height fields. Each header click
 * reads its list's visibility as the section state, rotates the arrow, animates the list height
 * between 0 and the stored height, and fades the count badge the opposite way.
 */
package cn.cyroto.bladepoint.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.SearchActivity
import cn.cyroto.bladepoint.adapter.ToolsAdapter
import cn.cyroto.bladepoint.databean.ToolDataBean
import cn.cyroto.bladepoint.utils.ToolUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

/**
 * Per-section state is kept in the views themselves (visibility, alpha, rotation) plus the eight
 * height fields below; nothing is saved across view recreation.
 */
class HomeFragment : Fragment() {

    /**
     * Heights in pixels, written by the polling thread started in initTools and read by the click
     * handlers. They stay 0 until a poll runs, so a toggle before then animates to or from a
     * height of 0.
     */
    private var dailyToolHeight = 0
    private var queryToolHeight = 0
    private var calculateToolHeight = 0
    private var textToolHeight = 0
    private var pictureToolHeight = 0
    private var equipmentToolHeight = 0
    private var documentToolHeight = 0
    private var otherToolHeight = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers call requireView(), which only works from here on because onCreateView has
        // already returned the view.
        initView()
        onClick()
    }

    //初始化视图
    private fun initView() {
        // Binds the status bar to the v_home_bar placeholder view with the trans colour and dark
        // icons, so content sits below the bar.
        ImmersionBar.with(this)
            .statusBarView(requireView().findViewById(R.id.v_home_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        // initTools runs on a plain thread so loading the tools does not block onViewCreated;
        // every view change it makes is posted back through runOnUiThread.
        Thread { initTools() }.start()
    }

    //添加监听
    private fun onClick() {
        // All eight section handlers follow this pattern. A VISIBLE list means expanded, so a
        // click collapses it: with dailyToolHeight 600, the list animates 600 to 0 and turns GONE,
        // the arrow turns to -90 degrees, and the count badge fades from 0 to 1 alpha.
        requireView().findViewById<MaterialCardView>(R.id.mcv_home_daily).setOnClickListener {
            // Visibility only becomes GONE on the last frame of collapseView, so a second click
            // during a 500 ms collapse still sees VISIBLE and starts another collapse.
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_daily_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_daily_state), View.GONE)
                collapseView(requireView().findViewById(R.id.rv_home_daily_tool), dailyToolHeight)
                fadeIn(requireView().findViewById(R.id.cv_home_daily_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_daily_state), View.VISIBLE)
                expandView(requireView().findViewById(R.id.rv_home_daily_tool), dailyToolHeight)
                fadeOut(requireView().findViewById(R.id.cv_home_daily_tag_number))
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.mcv_home_query).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_query_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_query_state), View.GONE)
                collapseView(requireView().findViewById(R.id.rv_home_query_tool), queryToolHeight)
                fadeIn(requireView().findViewById(R.id.cv_home_query_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_query_state), View.VISIBLE)
                expandView(requireView().findViewById(R.id.rv_home_query_tool), queryToolHeight)
                fadeOut(requireView().findViewById(R.id.cv_home_query_tag_number))
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.mcv_home_calculate).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_calculate_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_calculate_state), View.GONE)
                collapseView(
                    requireView().findViewById(R.id.rv_home_calculate_tool),
                    calculateToolHeight
                )
                fadeIn(requireView().findViewById(R.id.cv_home_calculate_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_calculate_state), View.VISIBLE)
                expandView(
                    requireView().findViewById(R.id.rv_home_calculate_tool),
                    calculateToolHeight
                )
                fadeOut(requireView().findViewById(R.id.cv_home_calculate_tag_number))
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.mcv_home_text).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_text_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_text_state), View.GONE)
                collapseView(requireView().findViewById(R.id.rv_home_text_tool), textToolHeight)
                fadeIn(requireView().findViewById(R.id.cv_home_text_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_text_state), View.VISIBLE)
                expandView(requireView().findViewById(R.id.rv_home_text_tool), textToolHeight)
                fadeOut(requireView().findViewById(R.id.cv_home_text_tag_number))
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.mcv_home_picture).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_picture_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_picture_state), View.GONE)
                collapseView(
                    requireView().findViewById(R.id.rv_home_picture_tool),
                    pictureToolHeight
                )
                fadeIn(requireView().findViewById(R.id.cv_home_picture_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_picture_state), View.VISIBLE)
                expandView(
                    requireView().findViewById(R.id.rv_home_picture_tool),
                    pictureToolHeight
                )
                fadeOut(requireView().findViewById(R.id.cv_home_picture_tag_number))
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.mcv_home_equipment).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_equipment_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_equipment_state), View.GONE)
                collapseView(
                    requireView().findViewById(R.id.rv_home_equipment_tool),
                    equipmentToolHeight
                )
                fadeIn(requireView().findViewById(R.id.cv_home_equipment_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_equipment_state), View.VISIBLE)
                expandView(
                    requireView().findViewById(R.id.rv_home_equipment_tool),
                    equipmentToolHeight
                )
                fadeOut(requireView().findViewById(R.id.cv_home_equipment_tag_number))
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.mcv_home_document).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_document_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_document_state), View.GONE)
                collapseView(
                    requireView().findViewById(R.id.rv_home_document_tool),
                    documentToolHeight
                )
                fadeIn(requireView().findViewById(R.id.cv_home_document_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_document_state), View.VISIBLE)
                expandView(
                    requireView().findViewById(R.id.rv_home_document_tool),
                    documentToolHeight
                )
                fadeOut(requireView().findViewById(R.id.cv_home_document_tag_number))
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.mcv_home_other).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_home_other_tool).visibility == View.VISIBLE) {
                setStateAnim(requireView().findViewById(R.id.iv_home_other_state), View.GONE)
                collapseView(requireView().findViewById(R.id.rv_home_other_tool), otherToolHeight)
                fadeIn(requireView().findViewById(R.id.cv_home_other_tag_number))
            } else {
                setStateAnim(requireView().findViewById(R.id.iv_home_other_state), View.VISIBLE)
                expandView(requireView().findViewById(R.id.rv_home_other_tool), otherToolHeight)
                fadeOut(requireView().findViewById(R.id.cv_home_other_tag_number))
            }
        }

        // The search card only starts SearchActivity; nothing is passed in the intent.
        requireView().findViewById<CardView>(R.id.cv_home_search).setOnClickListener {
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }
    }

    //初始化所有工具列表
    private fun initTools() {
        //获取数据
        val mToolsList = ToolUtils().getAllTool(requireActivity())

        // Each tool lands in exactly one bucket by sortID, 0 for daily through 7 for other, in the
        // order getAllTool returned them. A sortID outside 0 to 7 matches no branch, so that tool
        // appears in no section; for example sortID 3 goes to the text list and sortID 9 is
        // dropped.
        val mDailyToolList = ArrayList<ToolDataBean>()
        val mQueryToolList = ArrayList<ToolDataBean>()
        val mCalculateToolList = ArrayList<ToolDataBean>()
        val mTextToolList = ArrayList<ToolDataBean>()
        val mPictureToolList = ArrayList<ToolDataBean>()
        val mEquipmentToolList = ArrayList<ToolDataBean>()
        val mDocumentToolList = ArrayList<ToolDataBean>()
        val mOtherToolList = ArrayList<ToolDataBean>()
        for (data in mToolsList) {
            when (data.sortID) {
                0 -> {
                    mDailyToolList.add(data)
                }
                1 -> {
                    mQueryToolList.add(data)
                }
                2 -> {
                    mCalculateToolList.add(data)
                }
                3 -> {
                    mTextToolList.add(data)
                }
                4 -> {
                    mPictureToolList.add(data)
                }
                5 -> {
                    mEquipmentToolList.add(data)
                }
                6 -> {
                    mDocumentToolList.add(data)
                }
                7 -> {
                    mOtherToolList.add(data)
                }
            }
        }

        //适配到rv
        activity?.runOnUiThread {
            // The posted block can run after the user has left and the view has been destroyed;
            // returning early keeps requireView() from throwing. If the fragment is already
            // detached, activity is null and nothing is posted at all.
            if (view == null) return@runOnUiThread
            // ROW with WRAP lays tool items left to right and starts a new row when one fills.
            // Disabling vertical scrolling means the list never scrolls by itself, so its measured
            // height is what the polling thread records.
            requireView().findViewById<RecyclerView>(R.id.rv_home_daily_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_daily_tool).adapter =
                ToolsAdapter(mDailyToolList)
            // The badge shows how many tools the section holds; it is the element faded in when
            // the section collapses.
            requireView().findViewById<TextView>(R.id.tv_home_daily_tag_number).text =
                mDailyToolList.size.toString()

            requireView().findViewById<RecyclerView>(R.id.rv_home_query_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_query_tool).adapter =
                ToolsAdapter(mQueryToolList)
            requireView().findViewById<TextView>(R.id.tv_home_query_tag_number).text =
                mQueryToolList.size.toString()

            requireView().findViewById<RecyclerView>(R.id.rv_home_calculate_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_calculate_tool).adapter =
                ToolsAdapter(mCalculateToolList)
            requireView().findViewById<TextView>(R.id.tv_home_calculate_tag_number).text =
                mCalculateToolList.size.toString()

            requireView().findViewById<RecyclerView>(R.id.rv_home_text_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_text_tool).adapter =
                ToolsAdapter(mTextToolList)
            requireView().findViewById<TextView>(R.id.tv_home_text_tag_number).text =
                mTextToolList.size.toString()

            requireView().findViewById<RecyclerView>(R.id.rv_home_picture_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_picture_tool).adapter =
                ToolsAdapter(mPictureToolList)
            requireView().findViewById<TextView>(R.id.tv_home_picture_tag_number).text =
                mPictureToolList.size.toString()

            requireView().findViewById<RecyclerView>(R.id.rv_home_equipment_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_equipment_tool).adapter =
                ToolsAdapter(mEquipmentToolList)
            requireView().findViewById<TextView>(R.id.tv_home_equipment_tag_number).text =
                mEquipmentToolList.size.toString()

            requireView().findViewById<RecyclerView>(R.id.rv_home_document_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_document_tool).adapter =
                ToolsAdapter(mDocumentToolList)
            requireView().findViewById<TextView>(R.id.tv_home_document_tag_number).text =
                mDocumentToolList.size.toString()

            requireView().findViewById<RecyclerView>(R.id.rv_home_other_tool).layoutManager =
                object : FlexboxLayoutManager(
                    requireActivity(),
                    FlexDirection.ROW,
                    FlexWrap.WRAP
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false // 禁止垂直滚动
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rv_home_other_tool).adapter =
                ToolsAdapter(mOtherToolList)
            requireView().findViewById<TextView>(R.id.tv_home_other_tag_number).text =
                mOtherToolList.size.toString()

            //获取view的高度
            Thread {
                // limit is 10 dp converted to pixels by Utils.dp2px. A list has to measure taller
                // than this before its height is treated as laid out. requireContext() is read
                // once here, while the fragment is still attached.
                val limit = Utils().dp2px(10f, requireContext())
                while (true) {
                    // Layout happens some time after the adapters are set, so early polls can read
                    // 0. Polling every 300 ms keeps overwriting the fields until the heights look
                    // real.
                    Thread.sleep(300)
                    // view is null once the fragment's view is destroyed, which ends the loop so
                    // the thread does not outlive the screen.
                    val root = view ?: break
                    // All eight fields are refreshed on every pass, so the final values are the
                    // ones from the pass that ends the loop.
                    dailyToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_daily_tool).measuredHeight
                    queryToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_query_tool).measuredHeight
                    calculateToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_calculate_tool).measuredHeight
                    textToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_text_tool).measuredHeight
                    pictureToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_picture_tool).measuredHeight
                    equipmentToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_equipment_tool).measuredHeight
                    documentToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_document_tool).measuredHeight
                    otherToolHeight =
                        root.findViewById<RecyclerView>(R.id.rv_home_other_tool).measuredHeight
                    // The loop stops when every section listed in this condition either exceeds
                    // the limit or has no tools, or when the view is gone.
                    if ((dailyToolHeight > limit || mDailyToolList.isEmpty()) &&
                        (queryToolHeight > limit || mQueryToolList.isEmpty()) &&
                        (calculateToolHeight > limit || mCalculateToolList.isEmpty()) &&
                        (pictureToolHeight > limit || mPictureToolList.isEmpty()) &&
                        (equipmentToolHeight > limit || mEquipmentToolList.isEmpty()) &&
                        (documentToolHeight > limit || mDocumentToolList.isEmpty()) &&
                        (otherToolHeight > limit || mOtherToolList.isEmpty())
                    )
                        // After this the stored heights are never updated again, so a section
                        // keeps the pixel height measured here.
                        break
                }
            }.start()
        }
    }

    //设置状态动画
    private fun setStateAnim(iv: ImageView, visibility: Int) {
        //保持角度
        iv.rotation = if (visibility == View.GONE) 0f else -90f

        // The rotation set just above is the resting angle, and this animation plays on top of it
        // and is held by fillAfter. Collapsing sets rotation 0 and animates 0 to -90, so the arrow
        // ends at -90. Expanding sets rotation -90 and animates 0 to +90, so the arrow ends at a
        // net 0.
        val anim = RotateAnimation(
            0f,
            if (visibility == View.GONE) -90f else 90f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            // 300 ms is shorter than the 500 ms height animation, so the arrow settles before the
            // list does.
            duration = 300
            // Without fillAfter the arrow would snap back to the resting rotation when the
            // animation ends.
            fillAfter = true
        }
        iv.startAnimation(anim)
    }

    //展开视图
    private fun expandView(animatedView: RecyclerView, targetHeight: Int) {
        // The height is zeroed before the list is made VISIBLE, so it does not flash at full size
        // for a frame before the animation starts.
        animatedView.layoutParams.height = 0
        animatedView.requestLayout()

        animatedView.visibility = View.VISIBLE

        // Animates from 0 to targetHeight over 500 ms, and the list keeps that fixed pixel height
        // afterwards instead of wrapping its content. With targetHeight 0 the list becomes VISIBLE
        // but stays 0 high.
        val animator = ValueAnimator.ofInt(0, targetHeight).apply {
            addUpdateListener { animation ->
                requireActivity().runOnUiThread {
                    // The animator was started from the main thread, so this block runs there, and
                    // runOnUiThread executes it at once.
                    val layoutParams = animatedView.layoutParams
                    // animatedValue is an Int because the animator was made with ofInt. Assigning
                    // layoutParams back makes the view request a new layout, so each frame's
                    // height takes effect.
                    layoutParams?.height = animation.animatedValue as Int
                    animatedView.layoutParams = layoutParams
                }
            }
            duration = 500
        }
        animator.start()
    }

    //折叠视图
    private fun collapseView(animatedView: RecyclerView, initialHeight: Int) {
        // The height is set to the stored value first, so the animation starts from a known size
        // even if the list was still wrap-sized.
        animatedView.layoutParams.height = initialHeight
        animatedView.requestLayout()

        // Animates from initialHeight down to 0 over 500 ms; with initialHeight 0 it goes straight
        // to the GONE branch.
        val animator = ValueAnimator.ofInt(initialHeight, 0).apply {
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Int

                val layoutParams = animatedView.layoutParams
                layoutParams?.height = animatedValue
                animatedView.layoutParams = layoutParams

                // The last frame of a ValueAnimator delivers the end value, so this is reached
                // once the collapse finishes and marks the section as collapsed for the next
                // click.
                if (animatedValue == 0) {
                    animatedView.visibility = View.GONE
                }
            }
            duration = 500
        }
        animator.start()
    }

    //展示组件
    private fun fadeIn(view: View) {
        // Animates the view's alpha property from 0 to 1 over 500 ms, always starting from 0
        // whatever the current alpha is.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 500
        }
        animator.start()
    }

    //隐藏组件
    private fun fadeOut(view: View) {
        // Only alpha changes, so the faded badge still takes up its space in the layout and can
        // still receive touches.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 500
        }
        animator.start()
    }
}
