/*
 * Shows installed apps on two ViewPager2 tabs, user apps at page 0 and system apps at page 1, and
 * styles the title of the selected tab. Pages are built only after the app may list installed
 * apps. While SPUtils holds no stored permission flag, a confirmation dialog appears and
 * GET_INSTALLED_APPS is requested if not yet granted. Once the flag is stored, initViewPage runs
 * directly. initViewPage attaches the adapter and the title-styling callback, then fills both
 * fragments on a background thread behind a loading dialog.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.ViewPagerAdapter
import cn.cyroto.bladepoint.fragment.SystemAppFragment
import cn.cyroto.bladepoint.fragment.UserAppFragment
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.Utils

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * The two fragment instances are created with the activity and reused as the pager's pages.
 */
class AppManagementActivity: AppCompatActivity() {

    /** 用户应用的Fragment */
    private val userFragment = UserAppFragment()
    /** 系统应用的Fragment */
    private val systemFragment = SystemAppFragment()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_management)

        initView()

        onClick()

        // This runs after the click listeners are set, and may delay building the pages until the
        // permission flow calls initViewPage.
        initAppManagement()
    }


    /** 初始化View */
    private fun initView() {
        // statusBar
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_app_management_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
    }

    /** 初始化点击事件 */
    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_app_management_back).setOnClickListener {
            finish()
        }

        // user
        findViewById<TextView>(R.id.tv_app_management_user).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp_app_management).setCurrentItem(0, true)
        }

        // system
        findViewById<TextView>(R.id.tv_app_management_system).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp_app_management).setCurrentItem(1, true)
        }
    }


    /** 初始化AppManagement */
    private fun initAppManagement() {
        // 获取权限
        if (!SPUtils().getInstalledAppPermission(this)) {
            DialogUtils().showAffirmDialog(this, getString(R.string.get_permission_hint),
                getString(R.string.app_management_permission_hint), false) {
                // If the system already grants the permission, the flag is stored and the pages
                // are built without a request.
                if (!XXPermissions.isGranted(this, Permission.GET_INSTALLED_APPS)) {
                    Utils().applyPermission(this, getString(R.string.app_management_permission_hint),
                        Permission.GET_INSTALLED_APPS) {
                        // The flag is saved inside the callback passed to applyPermission, so the
                        // pages and the flag depend on that callback running.
                        SPUtils().saveInstalledAppPermission(this, true)
                        initViewPage()
                    }
                } else {
                    // 权限已获取
                    SPUtils().saveInstalledAppPermission(this, true)
                    initViewPage()
                }
            }
        } else {
            // 初始化ViewPage
            initViewPage()
        }
    }

    /** 初始化ViewPage */
    fun initViewPage() {
        // 初始化ViewPage
        val fragmentList = ArrayList<Fragment>()
        // The insertion order sets the page indexes used by the tab clicks (0 and 1) and by
        // onPageSelected.
        fragmentList.add(userFragment)
        fragmentList.add(systemFragment)
        val viewPagerAdapter = ViewPagerAdapter(this, fragmentList)
        val viewPage2 = findViewById<ViewPager2>(R.id.vp_app_management)
        viewPage2.adapter = viewPagerAdapter
        // A limit of 2 keeps both pages alive when the other tab is shown.
        findViewById<ViewPager2>(R.id.vp_app_management).offscreenPageLimit = 2
        // Each selection first resets both titles to 15dp in the theme colour, then enlarges the
        // selected one to 18dp black. Selecting position 1 leaves the user title at 15dp and the
        // system title at 18dp.
        viewPage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // UI放大缩小
                // 初始化
                findViewById<TextView>(R.id.tv_app_management_user).apply {
                    setTextColor(ContextCompat.getColor(this@AppManagementActivity,
                        R.color.theme_empty))
                    setTypeface(null, Typeface.BOLD)
                    // dp2px returns pixels, which is why the unit is COMPLEX_UNIT_PX.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils().dp2px(15f, this@AppManagementActivity).toFloat())
                }
                findViewById<TextView>(R.id.tv_app_management_system).apply {
                    setTextColor(ContextCompat.getColor(this@AppManagementActivity,
                        R.color.theme_empty))
                    setTypeface(null, Typeface.BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils().dp2px(15f, this@AppManagementActivity).toFloat())
                }

                // 设置
                when (position) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_app_management_user).apply {
                            setTextColor(ContextCompat.getColor(this@AppManagementActivity,
                                R.color.black))
                            setTypeface(null, Typeface.BOLD)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils().dp2px(18f, this@AppManagementActivity).toFloat())
                        }
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_app_management_system).apply {
                            setTextColor(ContextCompat.getColor(this@AppManagementActivity,
                                R.color.black))
                            setTypeface(null, Typeface.BOLD)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils().dp2px(18f, this@AppManagementActivity).toFloat())
                        }
                    }
                }
            }
        })

        // 显示加载弹出框
        val loadingDialog = DialogUtils().showLoadingDialog(this)

        // 初始化方法
        Thread {
            // 初始化数据
            userFragment.initView(this)
            // Both fragments are filled one after the other on this worker thread, each receiving
            // the activity.
            systemFragment.initView(this)
            // The dialog is dismissed through runOnUiThread because it belongs to the main thread.
            runOnUiThread {
                loadingDialog.dismiss()
            }
        }.start()
    }

    override fun finish() {
        super.finish()
        // This swaps in the slide-out animation for the closing transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
