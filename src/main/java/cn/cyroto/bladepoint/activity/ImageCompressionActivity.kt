/*
 * Lets the user pick images through AlbumActivity, lists them in a single-column RecyclerView and
 * compresses them on a background thread. Each picked path becomes an ImageCompressionDataBean in
 * compressionList, the same list the adapter displays. The start button compresses every entry
 * that has no newFile yet, copies the result into the Pictures save path, records the new file and
 * its size, and asks the media scanner to index it. The dialog is dismissed and the list refreshed
 * on the UI thread once the loop ends.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.ImageCompressionAdapter
import cn.cyroto.bladepoint.databean.ImageCompressionDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.gyf.immersionbar.ImmersionBar
import com.nanchen.compresshelper.CompressHelper

import java.io.File
import java.util.Calendar

class ImageCompressionActivity : AppCompatActivity() {
    /**
     * The adapter holds this same ArrayList, so adding or removing here shows up after
     * notifyDataSetChanged without building a new adapter.
     */
    private val compressionList: ArrayList<ImageCompressionDataBean> = ArrayList()
    private var compressionAdapter: ImageCompressionAdapter? = null
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    private val albumForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // A result without a "path" extra is ignored, just like a cancelled one.
                val path = it.data?.getStringExtra("path") ?: return@registerForActivityResult
                // The first added image hides the empty placeholder and tints the start button
                // black. removeItem undoes both when the list becomes empty again.
                findViewById<ImageView>(R.id.iv_image_compression_empty).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_image_compression_start).setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.black),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                // A null newFile marks the entry as not yet compressed. The start loop only
                // handles such entries, so pressing start again skips images already done.
                val imageCompressionDataBean = ImageCompressionDataBean(File(path), null)
                compressionList.add(imageCompressionDataBean)
                compressionAdapter?.notifyDataSetChanged()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_compression)
        initView()
        onClick()
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_image_compression_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        compressionAdapter = ImageCompressionAdapter(this, compressionList)

        findViewById<RecyclerView>(R.id.rv_image_compression_content).apply {
            // One span in a vertical staggered grid gives a plain single column.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = compressionAdapter
        }
    }

    /**
     * 处理点击事件
     */
    private fun onClick() {
        findViewById<CardView>(R.id.cv_image_compression_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_image_compression_add_image).setOnClickListener {
            albumForResult.launch(Intent(this, AlbumActivity::class.java))
        }

        findViewById<ImageView>(R.id.iv_image_compression_start).setOnClickListener {
            // An empty list shows a toast instead of starting the worker thread.
            if (compressionList.size == 0) {
                ToastUtils().showShortToast(
                    this,
                    getString(R.string.please_add_an_image_first)
                )
            } else {
                val progressDialog = DialogUtils().showProcessDialog(this)
                Thread {
                    // The catch wraps the whole loop, so an exception in one item stops the
                    // remaining items. Entries finished before it keep their newFile.
                    try {
                        for (item in compressionList) {
                            if (item.newFile == null) {
                                val compressBmpFile = CompressHelper.getDefault(this)
                                    .compressToFile(item.oldFile)
                                val systemAlbumDir = Utils().getSavePath("Pictures")
                                // The name joins the current time in milliseconds with the
                                // compressed file's extension, giving for example
                                // compression_<millis>.jpg.
                                val fileName =
                                    "compression_${Calendar.getInstance().timeInMillis}.${
                                        Utils().getFileExtension(
                                            compressBmpFile.name
                                        )
                                    }"
                                val newFile = File(systemAlbumDir, fileName)
                                // Kotlin's copyTo does not overwrite by default and throws if the
                                // target already exists. The temporary output from CompressHelper
                                // is deleted only after the copy succeeds.
                                compressBmpFile.copyTo(newFile)
                                compressBmpFile.delete()
                                item.newFile = newFile
                                item.newFileSize = Utils().bytes2kb(newFile.length())
                                val contentUri = Uri.fromFile(newFile)
                                val mediaScanIntent =
                                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                                // The scanner broadcast lets gallery apps see the new file.
                                this.sendBroadcast(mediaScanIntent)
                                // Pausing 100 ms between items means each one gets a different
                                // millisecond timestamp in its name.
                                Thread.sleep(100)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The dialog and the adapter are touched only from the UI thread, after the
                    // processing loop has ended.
                    runOnUiThread {
                        progressDialog.dismiss()
                        compressionAdapter?.notifyDataSetChanged()
                    }
                }.start()
            }
        }
    }

    /**
     * removeAt throws if position is out of range. Emptying the list restores the placeholder and
     * the theme_but_sub tint on the start button.
     */
    fun removeItem(position: Int) {
        compressionList.removeAt(position)
        if (compressionList.isEmpty()) {
            findViewById<ImageView>(R.id.iv_image_compression_empty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_image_compression_start).setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.theme_but_sub),
                    PorterDuff.Mode.SRC_IN
                )
            )
        }
        compressionAdapter?.notifyDataSetChanged()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the right_in/right_out animation applies to this exit,
        // including the one from the back card.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
