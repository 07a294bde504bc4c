/*
 * Scans QR codes live through the camera view, or decodes one from an image picked in
 * AlbumActivity, and shows the decoded text in a bottom sheet. onCreate runs initView, which
 * starts initScan at once if camera permission is already granted, or otherwise from the callback
 * of a permission dialog. Both the live scan callback and the album result lead to
 * showQrCodeDialog. Every dialog button closes the sheet, hides any result points, restarts
 * scanning and resumes the scanner view. The scanner view is looked up by id each time it is used,
 * and the torch state is kept in isOpenLight.
 */
package cn.cyroto.bladepoint.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.client.android.model.MNScanConfig
import com.google.zxing.client.android.other.OnScanCallback
import com.google.zxing.client.android.utils.ZXingUtils
import com.google.zxing.client.android.view.ScanSurfaceView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions

import java.io.File

/**
 * The scanner view is shown, configured and given its callback only in initScan, so before
 * permission is granted it stays hidden.
 */
class AnalyzeQrCodeActivity: AppCompatActivity() {

    //定义手电筒开启标志位
    private var isOpenLight = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analyze_qr_code)

        initView()
        onClick()
    }

    private fun initView() {
        //设置沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_analyze_qr_code))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        //检测权限，若已拥有，则开始扫描。若未拥有则申请权限
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            // Camera permission is already held, so scanning starts without any dialog.
            initScan()
        } else {
            // An explanation dialog is shown first; its confirm action requests the permission,
            // and that request's callback is what starts scanning.
            DialogUtils().showAffirmDialog(
                this,
                getString(R.string.apply_for_permission),
                getString(R.string.scan_qrc_permission),
                true) {
                //申请权限
                Utils().applyPermission(
                    this,getString(R.string.scan_qrc_permission), Manifest.permission.CAMERA) {
                    initScan()
                }
            }

        }


    }

    //初始化扫码
    private fun initScan() {
        //将SurfaceView显示出来
        findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).visibility = View.VISIBLE
        //将底部Layout显现出来
        findViewById<LinearLayout>(R.id.ly_analyze_qr_code_bottom).visibility = View.VISIBLE
        //初始化ScanSurfaceView
        findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).init(this)

        //扫码配置
        val mnScanConfig = MNScanConfig.Builder()
            //开启长焦扫码
            .setSupportZoom(true)
            //开启播放声音
            .isShowBeep(true)
            //开始全屏扫码
            .setFullScreenScan(true)
            //设置是否支持多码扫描
            .setSupportMultiQRCode(true)
            //设置是否显示手电筒
            .isShowLightController(true)
            //设置扫描框提示语
            .setScanHintText("")
            //设置扫描框颜色
            .setScanColor("#7AF137")
            //扫码框旁边绘制的点配置
            .setResultPointConfigs(36, 12, 2, "#FFFFFFFF", "#7AF137")
            //开始绘制配置
            .builder()

        //将配置给扫码空间
        findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).setScanConfig(mnScanConfig)
        //监听扫码结果
        findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).setOnScanCallback(object : OnScanCallback {
            // A live scan result goes straight to the dialog.
            override fun onScanSuccess(resultTxt: String, barcode: Bitmap?) {
                showQrCodeDialog(resultTxt)
            }

            override fun onFail(msg: String) {
                // Failures are only logged and nothing is shown to the user.
                Log.e("xwhTagAnalyze", "失败：$msg")
            }

            override fun onRestartScan() {
            }

            override fun onStopScan() {
            }

        })

    }

    //相册资源获取
    private val albumForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Expects AlbumActivity to return RESULT_OK with a "path" string extra; any other
            // result, or a missing path, is ignored.
            result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 接收返回的文件路径
            val filePath = result.data?.getStringExtra("path")
            if (filePath != null) {
                // 根据路径加载获取的图片
                Thread {
                    // File reading and decoding run off the main thread; a missing file or an
                    // image that BitmapFactory cannot decode gives null, and then nothing is shown
                    // at all.
                    val image = if (File(filePath).exists()) BitmapFactory.decodeFile(filePath) else null
                    if (image != null) {

                        //获取图片的二维码数据
                        val codeStr = ZXingUtils.syncDecodeQRCode(image)
                        // The ZXing decode has finished on the worker thread, and views may only
                        // be touched on the UI thread.
                        runOnUiThread {
                            // isEmpty is true for both null and "", so an image with no readable
                            // code gives a toast instead of a dialog.
                            if (TextUtils.isEmpty(codeStr)) {
                                ToastUtils().showShortToast(this, getString(R.string.qrc_empty))
                            }
                            else {
                                // The live scanner is paused so it does not keep scanning behind
                                // the dialog. The dialog's buttons call onResume again.
                                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).onPause()
                                showQrCodeDialog(codeStr)
                            }
                        }
                    }
                }.start()

            }
        }
    }

    //按键功能实现
    private fun onClick() {
        //后退按钮
        findViewById<CardView>(R.id.cv_analyze_qr_code_back).setOnClickListener {
            // Goes through the overridden finish, so the slide-out animation plays.
            finish()
        }
        //手电筒按钮
        findViewById<CardView>(R.id.cv_analyze_qr_code_flashlight).setOnClickListener {
            // The if expression returns the new torch state. isOpenLight starts false, so the
            // first tap turns the light on and the next turns it off. The state is tracked only
            // here and is not read back from the camera.
            isOpenLight = if (isOpenLight) {
                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).cameraManager.offLight()
                findViewById<ImageView>(R.id.iv_analyze_qr_code_flashlight).setImageResource(R.drawable.flashlight_off)
                false
            } else {
                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).cameraManager.openLight()
                findViewById<ImageView>(R.id.iv_analyze_qr_code_flashlight).setImageResource(R.drawable.flashlight_on)
                true
            }
        }
        //相册按钮
        findViewById<CardView>(R.id.cv_analyze_qr_code_album).setOnClickListener {
            // The result comes back through albumForResult.
            albumForResult.launch(Intent(this,AlbumActivity::class.java))
        }

    }

    /**
     * Builds a fresh bottom sheet for each result. The visit button is made visible only when
     * Utils().getIsUrlStr accepts the text.
     */
    private fun showQrCodeDialog(codeStr: String) {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)

        //设置弹窗样式
        dialog.setContentView(View.inflate(this, R.layout.dialog_qr_code_content, null))
        //设置点击外部弹窗是否消失
        dialog.setCancelable(false)

        //设置弹窗内容
        dialog.findViewById<TextView>(R.id.tv_dialog_qr_code_content)!!.text = codeStr

        //取消按键功能实现
        dialog.findViewById<CardView>(R.id.cv_dialog_qr_code_cancel)!!.setOnClickListener {
            dialog.dismiss()
            // Covers both ways in: after a live scan the result points may still be showing and
            // must be hidden before restarting, and after an album decode the view was paused.
            if (findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).isResultPointViewShow) {
                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).hideResultPointView()
                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).restartScan()
            }
            findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).onResume()

        }
        //判断是否为url，并实现相关功能
        if (Utils().getIsUrlStr(codeStr)) {
            //展现按钮
            dialog.findViewById<CardView>(R.id.cv_dialog_qr_code_interview)!!.visibility = View.VISIBLE
            //跳转按钮
            dialog.findViewById<CardView>(R.id.cv_dialog_qr_code_interview)!!.setOnClickListener {
                //判断是否有http/https协议
                val urlString = if (codeStr.contains("https://") || codeStr.contains("http://")) {
                    codeStr
                } else {
                    //缺少则添加
                    "http://$codeStr"
                }
                //跳转Intent
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(urlString)))
                // Same clean-up as the cancel button, run after the browser intent has been
                // started.
                dialog.dismiss()
                if (findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).isResultPointViewShow) {
                    findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).hideResultPointView()
                    findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).restartScan()
                }
                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).onResume()
            }
        }

        //拷贝按钮
        dialog.findViewById<CardView>(R.id.cv_dialog_qr_code_copy)!!.setOnClickListener {
            // The text is copied before the sheet closes and scanning resumes.
            Utils().copyStr(codeStr, this)
            dialog.dismiss()
            if (findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).isResultPointViewShow) {
                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).hideResultPointView()
                findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).restartScan()
            }
            findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).onResume()
        }

        //弹窗展示
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Any exception from the scanner view is printed and swallowed, so the activity's own
        // lifecycle step still completes. The same pattern is used in onPause and onDestroy.
        try {
            findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * While result points are on screen, back clears them and restarts scanning instead of
     * leaving. A second press then leaves.
     */
    override fun onBackPressed() {
        //若有码值展示，则关闭码值展示界面，若无，则返回
        if (findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).isResultPointViewShow) {
            findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).hideResultPointView()
            findViewById<ScanSurfaceView>(R.id.sv_analyze_qr_code).restartScan()
        } else {
            super.onBackPressed()
        }
    }

    //finish动画
    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        // Called after super.finish() so the given transition replaces the default exit animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
