/*
 * Builds a QR code image from editable text, a margin, two colours and an optional logo, and
 * redraws it whenever any of these changes. Each input handler stores its value in a field and
 * then calls updateQRC, which renders on a worker thread and posts the bitmap back to the main
 * thread. A generation counter makes sure only the newest render is shown. Tapping the image saves
 * the current bitmap to the album, asking for storage permission first if needed. The Wi-Fi dialog
 * writes its join string into the content field, and the field's text watcher then triggers the
 * redraw.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.client.android.utils.ZXingUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.litao.slider.NiftySlider
import com.prirelor.gridcolorpicker.builder.colorPickerDialog

import java.io.File

class QrCodeToolActivity : AppCompatActivity() {

    /**
     * Optional logo drawn into the code; null means no logo. It is set from the album result and
     * cleared by tapping the logo preview.
     */
    private var logoBitmap: Bitmap? = null
    /**
     * Bitmap from the newest finished render, and the one the save action writes out. It stays
     * null until the first render posts back.
     */
    var qrCodeBitmap: Bitmap? = null
    /**
     * Margin passed to ZXingUtils. It starts at 1 and then follows the slider's integer value.
     */
    private var qrCodeMargin: Int = 1
    var foregroundColor: Int = Color.BLACK
    var backgroundColor: Int = Color.WHITE
    /**
     * Content that gets encoded. The default stays in place until non-empty text is typed or a
     * Wi-Fi string is built.
     */
    private var text = "cyroto.cn"
    /**
     * Counter of render requests. It is only incremented and compared on the main thread, so it
     * needs no synchronisation.
     */
    private var renderGeneration = 0
    /**
     * Receives the file path that AlbumActivity returns under the "path" extra. The file is
     * decoded off the main thread. A cancelled result, a missing path, a missing file or an
     * undecodable image leaves the current logo unchanged.
     */
    private val albumLogoForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it ->
        if (it.resultCode == RESULT_OK) {
            val path = it.data?.getStringExtra("path")
            if (path != null) {
                Thread {
                    val file = File(path)
                    val bitmap: Bitmap?
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(path)
                        if (bitmap != null) {
                            logoBitmap = bitmap
                            // View changes must happen on the main thread. Calling updateQRC here
                            // also keeps every increment of renderGeneration on that thread.
                            runOnUiThread {
                                findViewById<ImageView>(R.id.iv_qr_code_tool_add_logo).setImageBitmap(bitmap)
                                findViewById<FrameLayout>(R.id.cv_qr_code_tool_add_logo).visibility = View.VISIBLE
                                updateQRC()
                            }
                        }
                    }
                }.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and onClick look up their views.
        setContentView(R.layout.activity_qr_code_tool)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_qr_code_tool_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // First render with the default text, margin and colours, made before any listener is
        // attached.
        updateQRC()
        findViewById<NiftySlider>(R.id.ns_qr_code_tool_margin)
            .setOnIntValueChangeListener { _, newValue, _ ->
                findViewById<NiftySlider>(R.id.ns_qr_code_tool_margin).setThumbText(newValue.toString())
                // Each slider step triggers its own render. updateQRC keeps only the newest one.
                qrCodeMargin = newValue
                updateQRC()
            }
        findViewById<EditText>(R.id.et_qr_code_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    val string = s.toString()
                    // Empty input is ignored, so clearing the field keeps the last non-empty text
                    // and its image.
                    if (!TextUtils.isEmpty(string)) {
                        text = string
                        updateQRC()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_qr_code_tool_back).setOnClickListener {
            finish()
        }
        // Tapping the logo preview removes the logo, hides the preview and redraws without it.
        findViewById<FrameLayout>(R.id.cv_qr_code_tool_add_logo).setOnClickListener {
            logoBitmap = null
            findViewById<FrameLayout>(R.id.cv_qr_code_tool_add_logo).visibility = View.GONE
            updateQRC()
        }
        findViewById<CardView>(R.id.cv_qr_code_tool_add_logo_bg).setOnClickListener {
            albumLogoForResult.launch(Intent(this, AlbumActivity::class.java))
        }
        findViewById<CardView>(R.id.cv_qr_code_tool_foreground_color_bg).setOnClickListener {
            // The picker shows 9 rows and no alpha control. Each picked colour updates the swatch,
            // is stored as foregroundColor and starts a redraw. The background picker below works
            // the same way.
            colorPickerDialog {
                // 配置 ColorPickerDialog 选项
                setCancelable(true)
                // 颜色选择筛
                colorPicker {
                    // 行数
                    setRow(9)
                    // 是否展示 ARGB 色彩通道调节
                    setShowAlphaView(false)
                    setOnColorChanged { colorHex: String ->
                        findViewById<CardView>(R.id.cv_qr_code_tool_foreground_color).setCardBackgroundColor(Color.parseColor(colorHex))
                        foregroundColor = Color.parseColor(colorHex)
                        updateQRC()
                    }
                }
            }.show(this)
        }
        findViewById<CardView>(R.id.cv_qr_code_tool_background_color_bg).setOnClickListener {
            // 创建
            colorPickerDialog {
                // 配置 ColorPickerDialog 选项
                setCancelable(true)
                // 颜色选择筛
                colorPicker {
                    // 行数
                    setRow(9)
                    // 是否展示 ARGB 色彩通道调节
                    setShowAlphaView(false)
                    setOnColorChanged { colorHex: String ->
                        run {
                            findViewById<CardView>(R.id.cv_qr_code_tool_background_color).setCardBackgroundColor(Color.parseColor(colorHex))
                            backgroundColor = Color.parseColor(colorHex)
                            updateQRC()
                        }
                    }
                }
            }.show(this)
        }
        // Saving first asks for confirmation. If MANAGE_EXTERNAL_STORAGE is not granted, a second
        // dialog explains why. Utils.applyPermission then requests the permission and runs the
        // save in its callback. If it is already granted, the save runs at once. The write happens
        // on a worker thread and the toast is shown on the main thread.
        findViewById<ImageView>(R.id.iv_qr_code_tool_qr).setOnClickListener {
            DialogUtils().showAffirmDialog(this, getString(R.string.tips), getString(R.string.save_album_hint), true) {
                if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    DialogUtils().showAffirmDialog(this, getString(R.string.apply_for_permission), getString(R.string.apply_storage), true) {
                        Utils().applyPermission(this, getString(R.string.apply_storage_hint), "android.permission.MANAGE_EXTERNAL_STORAGE") {
                            Thread {
                                Utils().savePicture(this, qrCodeBitmap!!)
                                runOnUiThread {
                                    ToastUtils().showShortToast(this, getString(R.string.saved_album))
                                }
                            }.start()
                        }
                    }
                } else
                    Thread {
                        Utils().savePicture(this, qrCodeBitmap!!)
                        runOnUiThread {
                            ToastUtils().showShortToast(this, getString(R.string.saved_album))
                        }
                    }.start()
            }
        }
        findViewById<CardView>(R.id.cv_qr_code_tool_analyze_qrc).setOnClickListener {
            startActivity(Intent(this, AnalyzeQrCodeActivity::class.java))
        }
        findViewById<CardView>(R.id.cv_qr_code_tool_share_wifi_qrc).setOnClickListener {
            showShareWifiDialog()
        }
    }

    private fun showShareWifiDialog() {
        // mode is a local variable captured by the popup and confirm listeners, so each new dialog
        // starts again at "WPA".
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val view = View.inflate(this, R.layout.dialog_wifi_share_qrc, null)
        dialog.setContentView(view)
        var mode = "WPA"
        dialog.findViewById<LinearLayout>(R.id.ly_dialog_wifi_share_qrc_mode)!!.setOnClickListener {
            val popView = LayoutInflater.from(this).inflate(R.layout.pop_share_wifi_mode, null)
            // The focusable popup, together with isOutsideTouchable, closes when the user touches
            // outside it.
            val popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.isOutsideTouchable = true
            popView.findViewById<LinearLayout>(R.id.ly_pop_share_wifi_mode_wpa).setOnClickListener { _ ->
                mode = "WPA"
                dialog.findViewById<TextView>(R.id.tv_dialog_wifi_share_qrc_mode)!!.text = mode
                popupWindow.dismiss()
            }
            popView.findViewById<LinearLayout>(R.id.ly_pop_share_wifi_mode_wep).setOnClickListener { _ ->
                mode = "WEP"
                dialog.findViewById<TextView>(R.id.tv_dialog_wifi_share_qrc_mode)!!.text = mode
                popupWindow.dismiss()
            }
            // The popup opens below the mode row that was tapped.
            popupWindow.showAsDropDown(it)
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_wifi_share_qrc_cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_wifi_share_qrc_affirm)!!.setOnClickListener {
            val name = dialog.findViewById<EditText>(R.id.et_dialog_wifi_share_qrc_input_name)!!.text
            val password = dialog.findViewById<EditText>(R.id.et_dialog_wifi_share_qrc_input_password)!!.text
            // The network name and password must both be non-empty, or only a toast is shown and
            // the dialog stays open.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                if (mode == "WPA") {
                    // Builds the Wi-Fi join string, e.g. name "Home" and password "abc123" give
                    // "WIFI:T:WPA;S:Home;P:abc123;;". Special characters in name and password are
                    // backslash-escaped.
                    text = "WIFI:T:WPA;S:${escapeWifi(name)};P:${escapeWifi(password)};;"
                } else if (mode == "WEP") {
                    text = "WIFI:T:WEP;S:${escapeWifi(name)};P:${escapeWifi(password)};;"
                }
                // Setting the field fires the TextWatcher, which copies the string into text and
                // calls updateQRC. That is why no direct redraw call appears here.
                findViewById<EditText>(R.id.et_qr_code_content).setText(text)
                ToastUtils().showShortToast(this, getString(R.string.share_wifi_qrc_end))
                dialog.dismiss()
            } else {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
            }
        }
        dialog.show()
    }

    /**
     * Puts a backslash before each backslash, semicolon, comma, colon or double quote. For
     * example, "my;net" becomes "my\;net", and a value without these characters comes back
     * unchanged.
     */
    private fun escapeWifi(value: CharSequence): String {
        val sb = StringBuilder()
        for (c in value) {
            if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') sb.append('\\')
            sb.append(c)
        }
        return sb.toString()
    }

    private fun createQRCodeImage(): Bitmap {
        // Reads the fields when the worker thread runs, not when updateQRC was called. A change
        // made in between therefore already shows up in an older render. The values 1080 and "L"
        // are fixed for every render.
        return ZXingUtils.createQRCodeImage(text, 1080, qrCodeMargin, foregroundColor, backgroundColor, "L", logoBitmap)
    }

    fun updateQRC() {
        // For example, three quick changes give generations 1, 2 and 3. If render 1 finishes last,
        // its check sees 1 against 3 and the bitmap is dropped, so render 3 stays on screen.
        val generation = ++renderGeneration
        Thread {
            // Each call starts its own thread, so rapid slider or colour changes can run several
            // renders at once; only the result of the newest call sets qrCodeBitmap and the image.
            val bitmap = createQRCodeImage()
            runOnUiThread {
                // The check runs on the main thread, where renderGeneration is written, so it
                // always compares against the latest request.
                if (generation == renderGeneration) {
                    qrCodeBitmap = bitmap
                    findViewById<ImageView>(R.id.iv_qr_code_tool_qr).setImageBitmap(qrCodeBitmap)
                }
            }
        }.start()
    }

    override fun finish() {
        super.finish()
        // The right_in and right_out animations play on every finish, including the back card and
        // system back.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
