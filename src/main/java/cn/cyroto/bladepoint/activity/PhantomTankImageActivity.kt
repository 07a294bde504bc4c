/*
 * Builds a phantom tank image from a foreground and a background picture and saves it to the
 * album. Each picker launches AlbumActivity, which hands back a file path in the "path" extra.
 * That file is decoded on a worker thread, and the bitmap is stored in a field on the UI thread.
 * The generate button needs both fields set. It opens a size dialog pre-filled from MirageTank,
 * then on a new thread renders a grey or colour result using the slider ratios. The result is
 * saved straight away, or only after the storage permission is granted.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.MirageTank
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.SwitchButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.litao.slider.NiftySlider
import java.io.File

class PhantomTankImageActivity : AppCompatActivity() {
    /**
     * Stays null until a picked file is decoded. Only the generate click reads it, and both
     * bitmaps must be non-null before MirageTank is built.
     */
    private var foregroundImage: Bitmap? = null
    private var backgroundImage: Bitmap? = null
    /**
     * Registered as a property initializer so the launcher exists before the activity starts. A
     * cancelled pick or a missing "path" extra leaves the current image unchanged.
     */
    private val foregroundForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            val path = intent?.getStringExtra("path")
            if (path != null) {
                // Decoding runs on a plain thread to keep file reading off the main thread. If the
                // file does not exist or cannot be decoded, the bitmap is null and nothing
                // changes.
                Thread {
                    val bitmap = if (File(path).exists()) BitmapFactory.decodeFile(path) else null
                    if (bitmap != null) {
                        // The ImageView and the field are updated together on the UI thread. The
                        // generate click reads the field on that same thread, so it never sees a
                        // half-finished pick.
                        runOnUiThread {
                            val iv = findViewById<ImageView>(R.id.iv_phantom_tank_image_foreground_image)
                            iv.setImageBitmap(bitmap)
                            foregroundImage = bitmap
                        }
                    }
                }.start()
            }
        }
    }
    /**
     * Same flow as the foreground launcher, except it fills the background ImageView and
     * backgroundImage.
     */
    private val backgroundForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            val path = intent?.getStringExtra("path")
            if (path != null) {
                Thread {
                    val bitmap = if (File(path).exists()) BitmapFactory.decodeFile(path) else null
                    if (bitmap != null) {
                        runOnUiThread {
                            val iv = findViewById<ImageView>(R.id.iv_phantom_tank_image_background_image)
                            iv.setImageBitmap(bitmap)
                            backgroundImage = bitmap
                        }
                    }
                }.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phantom_tank_image)

        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_phantom_tank_image_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        // Sliders hold integers in tenths, and the thumb shows the ratio. For example, 7 gives
        // "0.7". Value 10 is special-cased to the Int 1 so it shows "1" instead of "1.0".
        findViewById<NiftySlider>(R.id.ns_phantom_tank_image_luminance_ratio).setOnIntValueChangeListener { _, value, _ ->
            findViewById<NiftySlider>(R.id.ns_phantom_tank_image_luminance_ratio).setThumbText((if (value == 10) 1 else value / 10f).toString())
        }
        findViewById<NiftySlider>(R.id.ns_phantom_tank_image_color_ratio).setOnIntValueChangeListener { _, value, _ ->
            findViewById<NiftySlider>(R.id.ns_phantom_tank_image_color_ratio).setThumbText((if (value == 10) 1 else value / 10f).toString())
        }
        findViewById<NiftySlider>(R.id.ns_phantom_tank_image_background_luminance_ratio).setOnIntValueChangeListener { _, value, _ ->
            findViewById<NiftySlider>(R.id.ns_phantom_tank_image_background_luminance_ratio).setThumbText((if (value == 10) 1 else value / 10f).toString())
        }
        findViewById<NiftySlider>(R.id.ns_phantom_tank_image_background_color_ratio).setOnIntValueChangeListener { _, value, _ ->
            findViewById<NiftySlider>(R.id.ns_phantom_tank_image_background_color_ratio).setThumbText((if (value == 10) 1 else value / 10f).toString())
        }
    }

    /**
     * Wires every button. The generate handler chains the size dialog, the worker thread and the
     * permission flow.
     */
    private fun onClick() {
        findViewById<CardView>(R.id.cv_phantom_tank_image_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_phantom_tank_image_question_mark).setOnClickListener {
            DialogUtils().showTipsDialog(this, getString(R.string.what_is_phantom_tank_image), getString(R.string.what_is_phantom_tank_image_content))
        }
        findViewById<MaterialCardView>(R.id.cv_phantom_tank_image_select_picture).setOnClickListener {
            // Both pickers open the same AlbumActivity. Which launcher is used decides whether the
            // returned path becomes the foreground or the background.
            foregroundForResult.launch(Intent(this, AlbumActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.cv_phantom_tank_image_select_background_picture).setOnClickListener {
            backgroundForResult.launch(Intent(this, AlbumActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.cv_phantom_tank_image_generate).setOnClickListener {
            if (foregroundImage != null && backgroundImage != null) {
                // The null check just above runs on the UI thread, where the fields are written,
                // so the two !! assertions cannot fail here.
                val mirageTank = MirageTank(foregroundImage!!, backgroundImage!!)
                // The Pair's first value pre-fills the width field and its second pre-fills the
                // height field.
                val size = mirageTank.compareImageSizes()
                val sizeDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
                sizeDialog.setContentView(View.inflate(this, R.layout.dialog_phantom_tank_image_size, null))
                // Not cancelable, so the dialog closes only through its cancel or affirm card, or
                // a successful confirm.
                sizeDialog.setCancelable(false)
                sizeDialog.findViewById<EditText>(R.id.et_dialog_phantom_tank_image_size_width)!!.setText(size.first.toString())
                sizeDialog.findViewById<EditText>(R.id.et_dialog_phantom_tank_image_size_height)!!.setText(size.second.toString())
                sizeDialog.findViewById<CardView>(R.id.cv_dialog_phantom_tank_image_size_cancel)!!.setOnClickListener {
                    sizeDialog.dismiss()
                }
                sizeDialog.findViewById<CardView>(R.id.cv_dialog_phantom_tank_image_size_affirm)!!.setOnClickListener {
                    val widthString = sizeDialog.findViewById<EditText>(R.id.et_dialog_phantom_tank_image_size_width)!!.text.toString()
                    val heightString = sizeDialog.findViewById<EditText>(R.id.et_dialog_phantom_tank_image_size_height)!!.text.toString()
                    // Both fields must hold text before any number is parsed.
                    if (TextUtils.isEmpty(widthString) || TextUtils.isEmpty(heightString)) {
                        ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                    } else {
                        val width = widthString.toInt()
                        val height = heightString.toInt()
                        if (width > 0 && height > 0) {
                            sizeDialog.dismiss()
                            val dialog = DialogUtils().showProcessDialog(this)
                            // The chessboard switch is read on the UI thread before the worker
                            // starts. The colour switch and the sliders are read inside the
                            // worker.
                            val needChessboard = findViewById<SwitchButton>(R.id.sb_phantom_tank_image_chessboard_render).isCheck()
                            Thread {
                                try {
                                    // With colour output on, all four slider ratios are passed.
                                    // Grey output passes only the two luminance ratios. Each ratio
                                    // is the slider value divided by 10F, so 5 becomes 0.5f.
                                    val outputBitmap = if (findViewById<SwitchButton>(R.id.sb_phantom_tank_image_color_output).isCheck()) {
                                        mirageTank.colorfulOutput(widthString.toInt(), heightString.toInt(), needChessboard, findViewById<NiftySlider>(R.id.ns_phantom_tank_image_luminance_ratio).value/10F, findViewById<NiftySlider>(R.id.ns_phantom_tank_image_background_luminance_ratio).value/10F, findViewById<NiftySlider>(R.id.ns_phantom_tank_image_color_ratio).value/10F, findViewById<NiftySlider>(R.id.ns_phantom_tank_image_background_color_ratio).value/10F)
                                    } else {
                                        mirageTank.greyOutput(widthString.toInt(), heightString.toInt(), needChessboard, findViewById<NiftySlider>(R.id.ns_phantom_tank_image_luminance_ratio).value/10F, findViewById<NiftySlider>(R.id.ns_phantom_tank_image_background_luminance_ratio).value/10F)
                                    }
                                    // Saving needs MANAGE_EXTERNAL_STORAGE. Without it, the user
                                    // is asked first and saving happens only inside the grant
                                    // callback, so the progress dialog is closed before the user
                                    // is asked.
                                    if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                        runOnUiThread {
                                            dialog.dismiss()
                                            // The confirm dialog comes first. Only its confirm
                                            // action goes on to request the permission through
                                            // Utils.applyPermission.
                                            DialogUtils().showAffirmDialog(this, getString(R.string.apply_for_permission), getString(R.string.apply_storage), true) {
                                            Utils().applyPermission(this, getString(R.string.apply_storage_hint), "android.permission.MANAGE_EXTERNAL_STORAGE") {
                                                Utils().savePicture(this, outputBitmap)
                                                // The toast is posted with runOnUiThread, so it
                                                // shows correctly whichever thread runs the grant
                                                // callback.
                                                runOnUiThread {
                                                    ToastUtils().showShortToast(this, getString(R.string.saved_album))
                                                }
                                            }
                                        } }
                                    } else {
                                        // Saving runs on the worker thread. Only closing the
                                        // progress dialog and showing the toast are moved back to
                                        // the UI thread.
                                        Utils().savePicture(this, outputBitmap)
                                        runOnUiThread {
                                            dialog.dismiss()
                                            ToastUtils().showShortToast(this, getString(R.string.saved_album))
                                        }
                                    }
                                } catch (e: Exception) {
                                    runOnUiThread {
                                        dialog.dismiss()
                                        ToastUtils().showShortToast(this, getString(R.string.please_try_again_hint))
                                    }
                                    e.printStackTrace()
                                }
                            }.start()
                        } else {
                            // Reached when either the width or the height is zero or negative. The
                            // size dialog stays open so the user can correct the values.
                            ToastUtils().showShortToast(this, getString(R.string.width_more_than_zero))
                        }
                    }
                }
                sizeDialog.show()
            } else {
                // Shown when either picture has not been picked or its file could not be decoded.
                ToastUtils().showShortToast(this, getString(R.string.phantom_tank_image_not_select))
            }
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the slide animation runs every time the activity closes,
        // including through the back card.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
