/*
 * Lets the user turn a picked image into a Base64 string, turn a Base64 string back into a shown
 * image, and save that image to the gallery. The album launcher gets a file path back from
 * AlbumActivity. It decodes and encodes the image on a worker thread, then posts the text and
 * preview back to the UI thread. The imageBitmap field is shared by both conversion directions and
 * by the preview's save handler. Whichever conversion wrote it last decides what gets saved, and
 * the save dialog only appears while it is non-null.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.CheckerboardBackground
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ImageBase64Converter
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import java.io.File

class ImageToBase64Activity : AppCompatActivity() {

    /**
     * Registered as a property initializer so the launcher exists before the activity starts. A
     * result other than RESULT_OK, or one without a "path" extra, is ignored.
     */
    private val albumForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val path = it.data?.getStringExtra("path")
                path?.let {
                    // Decode and encode the picked image off the UI thread
                    Thread {
                        val file = File(path)
                        // The converter reads the image through this FileProvider URI, using the
                        // authority packageName plus ".fileProvider". The bitmap kept for saving
                        // is decoded straight from the path instead.
                        val imageUri = FileProvider.getUriForFile(
                            this,
                            "${packageName}.fileProvider",
                            file
                        )
                        // Written from the worker thread. When the file is missing the field
                        // becomes null, which turns off the save offer on the preview.
                        imageBitmap = if (file.exists()) {
                            BitmapFactory.decodeFile(path)
                        } else {
                            null
                        }
                        val resultString = ImageBase64Converter.imageToBase64(this, imageUri)
                        runOnUiThread {
                            if (resultString != null) {
                                findViewById<EditText>(R.id.et_image_to_base64_content)
                                    .setText("")
                                findViewById<EditText>(R.id.et_image_to_base64_content)
                                    .setText(resultString)
                                Glide.with(this).load(file)
                                    .into(findViewById<ImageView>(R.id.iv_image_to_base64_image))
                            } else {
                                // A null string from the converter means encoding failed. The text
                                // and preview keep their old content, but imageBitmap has already
                                // been replaced above.
                                ToastUtils().showShortToast(this, getString(R.string.convert_error))
                            }
                        }
                    }.start()
                }
            }
        }

    /**
     * The last image produced by either conversion. The preview click handler reads it to decide
     * whether saving is offered.
     */
    var imageBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_to_base64)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_image_to_base64_bar)).statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // Paints a two-tone translucent pattern behind the preview area, so transparent parts of a
        // loaded image stay visible against it.
        val checkerboard = CheckerboardBackground.create(25, Color.parseColor("#A0FFFFFF"),Color.parseColor("#A0E0E0E0"))
        findViewById<View>(R.id.v_image_to_base64_image).let { view ->
            checkerboard.applyTo(view)
        }
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_image_to_base64_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_image_to_base64_copy).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_image_to_base64_content).text.toString()
            // Empty text is skipped, so an empty field never reaches the clipboard.
            if (!TextUtils.isEmpty(content)) {
                Utils().copyStr(content, this)
            }
        }
        findViewById<MaterialCardView>(R.id.cv_image_to_base64_but).setOnClickListener {
            albumForResult.launch(Intent(this, AlbumActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.cv_image_to_base64_to_image).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_image_to_base64_content).text.toString()
            if (!TextUtils.isEmpty(content)) {
                // Unlike encoding, decoding runs on the UI thread.
                val bitmap = ImageBase64Converter.base64ToImage(content)
                if (bitmap != null) {
                    imageBitmap = bitmap
                    findViewById<ImageView>(R.id.iv_image_to_base64_image).setImageBitmap(bitmap)
                } else {
                    // On failure the old picture stays in the ImageView, but it can no longer be
                    // saved because the field is cleared.
                    imageBitmap = null
                    ToastUtils().showShortToast(this, getString(R.string.convert_error))
                }
            }
        }

        findViewById<ImageView>(R.id.iv_image_to_base64_image).setOnClickListener {
            // Saving is offered only after a conversion has produced a bitmap. Tapping an empty or
            // failed preview does nothing.
            if (imageBitmap != null) {
                DialogUtils().showAffirmDialog(this, getString(R.string.tips),
                    getString(R.string.save_album_hint), true) {
                    // Saving needs storage access; ask for it first when it is missing
                    if (!XXPermissions.isGranted(this, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        DialogUtils().showAffirmDialog(this, getString(R.string.apply_for_permission), getString(R.string.apply_storage), true) {
                            Utils().applyPermission(this, getString(R.string.apply_storage_hint), android.Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                                Thread {
                                    // The bitmap is written on a worker thread so the UI is not
                                    // blocked, and the confirmation toast is posted back to the UI
                                    // thread.
                                    Utils().savePicture(this, imageBitmap!!)
                                    runOnUiThread {
                                        ToastUtils().showShortToast(this, getString(R.string.saved_album))
                                    }
                                }.start()
                            }
                        }
                    } else {
                        Thread {
                            Utils().savePicture(this, imageBitmap!!)
                            runOnUiThread {
                                ToastUtils().showShortToast(this, getString(R.string.saved_album))
                            }
                        }.start()
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()

        // Runs after super.finish, so every call to finish, including the back card's, closes with
        // the right_in/right_out transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
