/*
 * Builds the profile page: once its view exists, it tints the status bar through ImmersionBar and
 * binds five rows to actions. One row hands the app's own installed APK to an ACTION_SEND intent,
 * three open WebActivity with a fixed page in the "url" extra, and the last asks Utils for an
 * update check. Both setup steps find their views with requireView(), so they run from
 * onViewCreated rather than from onCreateView.
 */
package cn.cyroto.bladepoint.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.WebActivity
import cn.cyroto.bladepoint.utils.Utils

import com.gyf.immersionbar.ImmersionBar

import java.io.File

class MeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    /**
     * requireView() throws until onCreateView has returned a view, so initView and onClick are
     * called from here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        onClick()

    }

    /**
     * 初始化视图 沉浸式处理
     */
    private fun initView() {
        // Pads the v_me_bar placeholder for the status bar; the transparent colour with dark font
        // shows the page background behind dark status icons.
        ImmersionBar.with(this)
            .statusBarView(requireView().findViewById(R.id.v_me_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 设置点击事件
     */
    private fun onClick() {
        // 分享 APP
        requireView().findViewById<LinearLayout>(R.id.ly_fragment_me_share_app).setOnClickListener {
            // packageResourcePath is the path of this app's installed APK, so the package itself
            // is what gets shared.
            val apkFile = getApkFile(requireContext().applicationContext)
            val intent = Intent(Intent.ACTION_SEND)
            // The APK MIME type restricts which apps can resolve the intent to those that accept
            // Android packages.
            intent.setType("application/vnd.android.package-archive")
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apkFile))
            startActivity(intent)
        }

        // 隐私政策
        requireView().findViewById<LinearLayout>(R.id.ly_fragment_me_privacy_policy).setOnClickListener {
            val intent = Intent(requireActivity(), WebActivity::class.java)
            intent.putExtra("url", "http://tools.example/privcy.html")
            // isHiddenMore is set for the policy and agreement pages but left out for the feedback
            // page, which gets WebActivity's default.
            intent.putExtra("isHiddenMore", true)
            startActivity(intent)
        }

        // 使用协议
        requireView().findViewById<LinearLayout>(R.id.ly_fragment_me_use_agreement).setOnClickListener {
            val intent = Intent(requireActivity(), WebActivity::class.java)
            intent.putExtra("url", "http://tools.example/agreement.html")
            intent.putExtra("isHiddenMore", true)
            startActivity(intent)
        }

        // 意见反馈
        requireView().findViewById<LinearLayout>(R.id.ly_fragment_me_feedback).setOnClickListener {
            val intent = Intent(requireActivity(), WebActivity::class.java)
            intent.putExtra("url", "http://tools.example/contact.html")
            startActivity(intent)
        }

        // 检查更新
        requireView().findViewById<LinearLayout>(R.id.ly_fragment_me_check_updates).setOnClickListener {
            Utils().checkUpdate(requireActivity(), true)
        }
    }

    /**
     * 获取软件包
     */
    private fun getApkFile(context: Context): File {
        return File(context.applicationContext.packageResourcePath)
    }

}
