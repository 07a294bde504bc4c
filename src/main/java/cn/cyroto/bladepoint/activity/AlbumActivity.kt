/*
 * Lets the user pick one JPEG or PNG image from the device's MediaStore and returns its file path
 * to the caller as the activity result. On start it sets up a four-column staggered grid backed by
 * the shared list, asks for the manage-storage permission if it is missing, and loads pictures on
 * a background thread. The list is refilled only on the UI thread. select(position) keeps at most
 * one item checked and tracks it in albumDataBean, which the complete button reads to build the
 * result.
 */
package cn.cyroto.bladepoint.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.AlbumAdapter
import cn.cyroto.bladepoint.databean.AlbumDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.Utils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.io.File

class AlbumActivity : AppCompatActivity() {

    /**
     * The adapter holds this same instance, so the list is cleared and refilled in place rather
     * than reassigned.
     */
    private val list: ArrayList<AlbumDataBean> = ArrayList()
    private var albumAdapter: AlbumAdapter? = null
    /**
     * The currently chosen picture; while it is null the complete button does nothing.
     */
    private var albumDataBean: AlbumDataBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        initView()
        onClick()
    }

    /**
     * 初始化
     */
    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_album_bar)).statusBarColor(R.color.trans)
            .statusBarDarkFont(false).init()
        albumAdapter = AlbumAdapter(list, this)
        val rvAlbum = findViewById<RecyclerView>(R.id.rv_album_content)
        rvAlbum.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        rvAlbum.adapter = albumAdapter
        // When the permission is granted from the dialog flow, its callback reloads the gallery.
        // The initAlbum call below runs whatever the permission state.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            DialogUtils().showAffirmDialog(this, getString(R.string.apply_for_permission), getString(R.string.album_manage_external_storage), false) {
                Utils().applyPermission(this, getString(R.string.album_manage_external_storage_hint), Permission.MANAGE_EXTERNAL_STORAGE){
                    initAlbum()
                }
            }
        }
        initAlbum()
    }

    /**
     * 初始化图库
     */
    fun initAlbum(){
        val loadingDialog = DialogUtils().showLoadingDialog(this)
        // The MediaStore query runs off the main thread, and the list is only changed inside
        // runOnUiThread, so the adapter never sees a half-filled list.
        Thread{
            val pictures = getPictureList(this)
            loadingDialog.dismiss()
            runOnUiThread {
                list.clear()
                list.addAll(pictures)
                if (albumAdapter!=null){
                    albumAdapter!!.notifyDataSetChanged()
                }
            }
        }.start()
    }
    /**
     * 点击事件
     */
    private fun onClick() {
        findViewById<ImageView>(R.id.iv_album_close).setOnClickListener { finish() }
        findViewById<CardView>(R.id.cv_album_complete).setOnClickListener {
            if (albumDataBean!=null){
                val intent = Intent()
                // The caller reads the chosen file's path from the "path" extra.
                intent.putExtra("path",albumDataBean!!.path)
                setResult(RESULT_OK,intent)
                finish()
            }
        }
    }

    /**
     * 读取相册
     */
    private fun getPictureList(context: Context): ArrayList<AlbumDataBean> {
        val list = ArrayList<AlbumDataBean>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = context.applicationContext.contentResolver.query(
            uri,
            arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE
            ),
            MediaStore.Images.Media.MIME_TYPE + " in(?, ?, ?)",
            arrayOf("image/jpeg", "image/png", "image/jpg"),
            MediaStore.Images.Media.DATE_MODIFIED + " desc"
        )
        val imageDataCol = cursor?.getColumnIndex(MediaStore.Images.Media.DATA)
        val titleCol = cursor?.getColumnIndex(MediaStore.Images.Media.TITLE)
        if (cursor!!.moveToFirst()){
            do {
                val imageData = cursor.getString(imageDataCol!!)
                val title = cursor.getString(titleCol!!)
                // Size is taken from the file on disk at the DATA path, converted by bytes2kb.
                val kb = Utils().bytes2kb(File(imageData).length())
                // Every picture starts unchecked.
                val albumDataBean = AlbumDataBean(title,kb,imageData,false)
                list.add(albumDataBean)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * 选择
     */
    fun select(position: Int){
        // Tapping a checked item unchecks it. Otherwise all items are cleared before one is
        // checked. For example, with item 2 checked, tapping item 5 unchecks 2, checks 5, points
        // albumDataBean at item 5 and switches the button to the theme colour.
        if (list[position].isCheck){
            list[position].isCheck = false
            albumDataBean = null
            findViewById<CardView>(R.id.cv_album_complete).setCardBackgroundColor(ContextCompat.getColor(this,R.color.theme_but_sub))
        }else{
            list.forEach {
                it.isCheck = false
            }
            list[position].isCheck = true
            albumDataBean = list[position]
            findViewById<CardView>(R.id.cv_album_complete).setCardBackgroundColor(ContextCompat.getColor(this,R.color.theme))
        }
        if (albumAdapter!=null){
            albumAdapter!!.notifyDataSetChanged()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide animation applies to every exit, whether from the
        // close icon or from returning a result.
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }
}
