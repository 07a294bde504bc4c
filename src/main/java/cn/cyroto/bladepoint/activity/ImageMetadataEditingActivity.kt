/*
 * Lets the user pick a picture, shows thirteen of its EXIF tags in an editable single-column list,
 * and writes the edited tags back either into the picked file or into a timestamped copy. The
 * album result handler reads the tags on a worker thread and fills nowList, which the adapter is
 * built over. setEdit changes a row in nowList and records it in editList. The save bottom sheet
 * runs saveChangesImage or saveCopyImage, and each writes only the rows in editList. picPath links
 * these steps: it is empty until a picture is picked, and saving a copy moves it to the copy.
 */
package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.ImageMetadataEditingAdapter
import cn.cyroto.bladepoint.databean.ImageMetadataDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import java.nio.charset.Charset
import kotlin.text.Charsets

class ImageMetadataEditingActivity : AppCompatActivity() {
    /**
     * Created in initView and null before it; every notify call is null-safe, so a call made
     * before setup does nothing.
     */
    private var imageMetadataEditingAdapter: ImageMetadataEditingAdapter? = null
    /**
     * Empty means no picture is loaded yet, and the save button then does nothing. After
     * saveCopyImage it names the copy, so later saves edit the copy, not the picked file.
     */
    private var picPath: String = ""
    /**
     * Rows changed since the last load or successful save. The same row object can appear more
     * than once; each write reads the row's current info, so every entry for that row writes its
     * latest text.
     */
    private val editList: MutableList<ImageMetadataDataBean> = ArrayList()
    /**
     * Rows currently shown, one per EXIF tag, in the order built by the album result handler.
     */
    private val nowList = ArrayList<ImageMetadataDataBean>()
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; registering it inside a click listener would throw. The picker
     * returns the chosen file path in the "path" extra.
     */
    private val albumForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data?.getStringExtra("path")
            // A cancelled or empty result leaves the current picture and its edits untouched; the
            // non-null assertion below relies on this check.
            if (!TextUtils.isEmpty(data)) {
                val processDialog = DialogUtils().showProcessDialog(this)
                picPath = data!!
                Thread {
                    // The rows are built into a local list on the worker thread; the adapter's
                    // list and editList are only replaced on the UI thread below.
                    val rows = ArrayList<ImageMetadataDataBean>()
                    val image = File(data)
                    val uri = Uri.fromFile(image)
                    // Each absent tag comes back as null, which getIsEmptyStr turns into the
                    // displayed placeholder.
                    val allImageInfo = getAllImageInfo(uri)
                    val make = allImageInfo.getAttribute(ExifInterface.TAG_MAKE)
                    val model = allImageInfo.getAttribute(ExifInterface.TAG_MODEL)
                    val imageWidth = allImageInfo.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
                    val imageLength = allImageInfo.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
                    val fNumber = allImageInfo.getAttribute(ExifInterface.TAG_F_NUMBER)
                    val dateTime = allImageInfo.getAttribute(ExifInterface.TAG_DATETIME)
                    val exposureTime = allImageInfo.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)
                    val flash = allImageInfo.getAttribute(ExifInterface.TAG_FLASH)
                    val focalLength = allImageInfo.getAttribute(ExifInterface.TAG_FOCAL_LENGTH)
                    val gpsAltitude = allImageInfo.getAttribute(ExifInterface.TAG_GPS_ALTITUDE)
                    val gpsLatitude = allImageInfo.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
                    val gpsLongitude = allImageInfo.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
                    val gpsProcessingMethod = allImageInfo.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD)
                    // Each row carries the EXIF tag name, a localized label and the current text.
                    // Saving passes the row's value field as the tag and info as the new text, so
                    // untouched "None" placeholders are never written.
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_MAKE,getString(R.string.tag_make), getIsEmptyStr(make)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_MODEL,getString(R.string.tag_model), getIsEmptyStr(model)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_IMAGE_WIDTH,getString(R.string.tag_image_width), getIsEmptyStr(imageWidth)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_IMAGE_LENGTH,getString(R.string.tag_image_length), getIsEmptyStr(imageLength)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_F_NUMBER,getString(R.string.tag_aperture), getIsEmptyStr(fNumber)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_DATETIME,getString(R.string.tag_datetime), getIsEmptyStr(dateTime)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_EXPOSURE_TIME,getString(R.string.tag_exposure_time), getIsEmptyStr(exposureTime)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_FLASH,getString(R.string.tag_flash), getIsEmptyStr(flash)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_FOCAL_LENGTH,getString(R.string.tag_focal_length), getIsEmptyStr(focalLength)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_GPS_ALTITUDE,getString(R.string.tag_gps_altitude), getIsEmptyStr(gpsAltitude)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_GPS_LATITUDE,getString(R.string.tag_gps_latitude), getIsEmptyStr(gpsLatitude)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_GPS_LONGITUDE,getString(R.string.tag_gps_longitude), getIsEmptyStr(gpsLongitude)))
                    rows.add(ImageMetadataDataBean(ExifInterface.TAG_GPS_PROCESSING_METHOD,getString(R.string.tag_gps_processing_method), getIsEmptyStr(gpsProcessingMethod)))
                    runOnUiThread {
                        processDialog.dismiss()
                        // The preview is loaded from the file itself, so a picture without EXIF
                        // data still shows.
                        Glide.with(this).load(image).into(findViewById<ImageView>(R.id.iv_image_metadata_editing_pic))
                        findViewById<CardView>(R.id.cv_image_metadata_editing_content).visibility = View.VISIBLE
                        nowList.clear()
                        nowList.addAll(rows)
                        // Edits made to the previous picture are discarded so they cannot be
                        // written into the newly picked file.
                        editList.clear()
                        imageMetadataEditingAdapter?.notifyDataSetChanged()
                    }
                }.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_metadata_editing)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_image_metadata_editing_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        imageMetadataEditingAdapter = ImageMetadataEditingAdapter(this, nowList)
        findViewById<RecyclerView>(R.id.rv_image_metadata_editing_content).apply {
            // One span makes the staggered layout a plain single-column vertical list.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = imageMetadataEditingAdapter
        }
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_image_metadata_editing_back).setOnClickListener { finish() }
        findViewById<MaterialCardView>(R.id.cv_image_metadata_editing_select_picture).setOnClickListener {
            albumForResult.launch(Intent(this, AlbumActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.cv_image_metadata_editing_save_changes).setOnClickListener {
            // Nothing to save until a picture has been picked.
            if (TextUtils.isEmpty(picPath)) return@setOnClickListener
            BottomSheetDialog(this, R.style.BottomSheetDialog).apply {
                setContentView(View.inflate(this@ImageMetadataEditingActivity, R.layout.dialog_save_image_metadata, null))
                findViewById<CardView>(R.id.cv_dialog_save_image_metadata_cancel)?.setOnClickListener{
                    dismiss()
                }
                findViewById<CardView>(R.id.cv_dialog_save_image_metadata_save_changes_image)?.setOnClickListener{
                    saveChangesImage()
                    dismiss()
                }
                findViewById<CardView>(R.id.cv_dialog_save_image_metadata_save_copy_image)?.setOnClickListener{
                    saveCopyImage()
                    dismiss()
                }
                show()
            }
        }
    }

    /**
     * Called with the index of a shown row and its new text. The row is changed in place in
     * nowList and appended to editList without checking for duplicates; position must be within
     * nowList or the indexing throws.
     */
    fun setEdit(position: Int, string: String) {
        nowList[position].info = string
        editList.add(nowList[position])
        imageMetadataEditingAdapter?.notifyDataSetChanged()
    }

    private fun saveChangesImage() {
        // Returns at once with a toast and no worker thread when nothing has been edited.
        if (editList.size == 0) {
            ToastUtils().showShortToast(this, getString(R.string.no_modify))
            return
        }
        val processDialog = DialogUtils().showProcessDialog(this)
        Thread {
            var failed = false
            // Each edit reopens the file, sets one tag and saves, so a failure in one tag is
            // caught and the rest are still attempted; failed records that any of them threw.
            editList.forEach {
                try {
                    val exifInterface = ExifInterface(picPath)
                    exifInterface.setAttribute(it.value, it.info)
                    exifInterface.saveAttributes()
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    failed = true
                }
            }
            runOnUiThread {
                processDialog.dismiss()
                // editList is cleared only after the writes finish; edits made while the worker
                // runs are also dropped. A failed write keeps the edits.
                if (failed) {
                    ToastUtils().showShortToast(this, getString(R.string.save_error))
                    return@runOnUiThread
                }
                editList.clear()
                ToastUtils().showShortToast(this, getString(R.string.saved))
            }
        }.start()
    }

    /**
     * Copies the picture and writes the edits into the copy. The original file is left unchanged.
     */
    private fun saveCopyImage() {
        if (editList.size == 0) {
            ToastUtils().showShortToast(this, getString(R.string.no_modify))
            return
        }
        val processDialog = DialogUtils().showProcessDialog(this)
        Thread {
            try {
                val picFile = File(picPath)
                val nowTime = System.currentTimeMillis()
                // The name is the save folder, then the current millis, then the original file
                // name, with no separator: for a time of 123 and "a.jpg" the copy is "<save
                // folder>123a.jpg".
                val copyPicPath = Utils().getSavePath(Environment.DIRECTORY_PICTURES) + nowTime + picFile.name
                val copyPicFile = File(copyPicPath)
                // copyTo without overwrite throws if the target exists, which lands in the outer
                // catch and shows the error toast.
                picFile.copyTo(copyPicFile)
                // From here on picPath points at the copy, even if the tag writes below fail.
                picPath = copyPicPath
                // A failing tag write here is only logged; it does not change the toast shown
                // afterwards.
                editList.forEach {
                    try {
                        val exifInterface = ExifInterface(picPath)
                        exifInterface.setAttribute(it.value, it.info)
                        exifInterface.saveAttributes()
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                runOnUiThread {
                    processDialog.dismiss()
                    // Asks the media scanner to index the new file so it appears in gallery apps.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copyPicFile)))
                    editList.clear()
                    ToastUtils().showShortToast(this, getString(R.string.saved))
                }
            }
            catch (e:Exception) {
                e.printStackTrace()
                runOnUiThread {
                    ToastUtils().showShortToast(this, getString(R.string.save_error))
                }
            }
        }.start()
    }

    /**
     * The InputStream constructor of android.media.ExifInterface exists only from API 24. Older
     * devices, or a stream that could not be opened, fall back to the file path of the Uri, which
     * is set because the Uri comes from Uri.fromFile.
     */
    private fun getAllImageInfo(uri: Uri): ExifInterface {
        val imageInputStream = this.contentResolver.openInputStream(uri)
        return if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N && imageInputStream != null) ExifInterface(imageInputStream) else ExifInterface(uri.path!!)
    }

    private fun getIsEmptyStr(str: String?) : String {
        // Null and empty both become the literal "None" shown in the list.
        return if (TextUtils.isEmpty(str)) "None" else str.toString()
    }

    /**
     * The slide animation is applied after super.finish(), so both the back button and system back
     * use it.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
