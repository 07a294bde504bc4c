/*
 * Scans shared external storage for empty folders, lists them in a single column, and lets the
 * user select folders one at a time or all at once, then delete them. Two lists hold the shared
 * state: list holds every folder found and is handed to EmptyFolderAdapter, and deleteList holds
 * the entries the user has selected. The scan starts only once the manage-storage permission is
 * granted. Selecting, selecting all and deleting each keep the isCheck flags, deleteList, the
 * delete icon tint and the select-all icon in step, then refresh the adapter.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.EmptyFolderAdapter
import cn.cyroto.bladepoint.databean.FolderDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.Utils

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions

import java.io.File

class EmptyFolderCleanupActivity : AppCompatActivity() {

    /**
     * Folders found by the scan, each as a FolderDataBean with its name, absolute path and isCheck
     * flag. It is given to the adapter, so each change here is followed by notifyDataSetChanged.
     */
    private val list = ArrayList<FolderDataBean>()
    /**
     * The currently selected entries of list. Its size sets the delete icon tint, and comparing it
     * with list's size decides the select-all icon.
     */
    private val deleteList = ArrayList<FolderDataBean>()

    /**
     * Created in initView, before any click handler or scan can run.
     */
    private var emptyFolderAdapter: EmptyFolderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_folder_cleanup)
        // initView must run first: it builds the adapter that onClick's handlers and the scan
        // refresh.
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_empty_folder_cleanup_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        emptyFolderAdapter = EmptyFolderAdapter(this, list)
        val rvContent: RecyclerView = findViewById(R.id.rv_empty_folder_cleanup_content)
        // One span in a vertical staggered grid gives a plain single-column list.
        rvContent.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rvContent.adapter = emptyFolderAdapter

        // Without MANAGE_EXTERNAL_STORAGE the scan waits until the user confirms the dialog and
        // the permission request's callback runs.
        if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            val dialogUtils = DialogUtils()
            dialogUtils.showAffirmDialog(
                this,
                getString(R.string.get_permission_hint),
                getString(R.string.manage_external_storage_hint),
                true
            ) {
                val utils = Utils()
                utils.applyPermission(
                    this,
                    getString(R.string.manage_external_storage_hint),
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                ) {
                    // 权限获取后扫描空文件夹
                    getEmptyFolder()
                }
            }
        } else {
            getEmptyFolder()
        }
    }

    private fun onClick() {
        val activity = this
        findViewById<CardView>(R.id.cv_empty_folder_cleanup_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_check_all).setOnClickListener {
            // Nothing has been scanned yet, so there is nothing to select and no loading dialog is
            // shown.
            if (list.size == 0) return@setOnClickListener
            val loading = DialogUtils().showLoadingDialog(activity)
            Thread {
                // Acts as a toggle. If every entry is already selected, all are cleared; otherwise
                // all are selected. For example, with 3 folders and 3 selected it clears all, and
                // with 2 of 3 selected it selects all.
                if (deleteList.size == list.size && list.size != 0) {
                    deleteList.clear()
                    list.forEach { folderDataBean ->
                        folderDataBean.isCheck = false
                    }
                    runOnUiThread {
                        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_check_all).setImageResource(R.drawable.unchecked)
                        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_delete).colorFilter =
                            PorterDuffColorFilter(
                                ContextCompat.getColor(activity, R.color.theme_but_sub),
                                PorterDuff.Mode.SRC_IN
                            )
                    }

                } else if (list.size == 0) {
                    runOnUiThread {
                        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_check_all).setImageResource(R.drawable.unchecked)
                        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_delete).colorFilter =
                            PorterDuffColorFilter(
                                ContextCompat.getColor(activity, R.color.theme_but_sub),
                                PorterDuff.Mode.SRC_IN
                            )
                    }
                } else {
                    // Cleared first so already-selected entries are not added a second time.
                    deleteList.clear()
                    list.forEach { folderDataBean ->
                        folderDataBean.isCheck = true
                        deleteList.add(folderDataBean)
                    }
                    runOnUiThread {
                        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_check_all).setImageResource(R.drawable.checked)
                        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_delete).colorFilter =
                            PorterDuffColorFilter(
                                ContextCompat.getColor(activity, R.color.theme_but),
                                PorterDuff.Mode.SRC_IN
                            )
                    }
                }
                // Posted after the icon update, so the loading dialog closes and the list redraws
                // only after the icons have changed.
                runOnUiThread {
                    loading.dismiss()
                    emptyFolderAdapter?.notifyDataSetChanged()
                }
            }.start()

        }

        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_delete).setOnClickListener {
            // With nothing selected, no confirmation dialog appears.
            if (deleteList.size == 0) return@setOnClickListener
            DialogUtils().showAffirmDialog(
                this,
                getString(R.string.tips),
                String.format(
                    getString(R.string.delete_empty_folder_hint),
                    deleteList.size.toString()
                ), true
            ) {
                val process = DialogUtils().showProcessDialog(activity)
                Thread {
                    try {
                        // A copy is taken because the loop below empties deleteList, and the
                        // UI-thread step still needs to know which entries to drop from list.
                        val deleted = ArrayList(deleteList)
                        // Always takes the head and removes it, so the loop ends once every
                        // selected entry is handled, whether or not its delete threw.
                        while (deleteList.isNotEmpty()) {
                            val folderDataBean = deleteList[0]
                            try {
                                val f = File(folderDataBean.path)
                                // java.io.File.delete removes a directory only when it is empty,
                                // so a folder that gained content since the scan stays on disk.
                                f.delete()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            deleteList.remove(folderDataBean)
                        }
                        runOnUiThread {
                            // The adapter's list changes here, right before the adapter is told.
                            list.removeAll(deleted)
                            process.dismiss()
                            findViewById<ImageView>(R.id.iv_empty_folder_cleanup_check_all).setImageResource(R.drawable.unchecked)
                            emptyFolderAdapter?.notifyDataSetChanged()
                            findViewById<ImageView>(R.id.iv_empty_folder_cleanup_delete).colorFilter =
                                PorterDuffColorFilter(
                                    ContextCompat.getColor(activity, R.color.theme_but_sub),
                                    PorterDuff.Mode.SRC_IN
                                )
                            // Shows the empty placeholder if this deletion removed the last
                            // folder.
                            isEmpty()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
            }
        }
    }

    /**
     * 获取空文件夹(含子级)
     */
    internal fun getEmptyFolder() {
        val process = DialogUtils().showLoadingDialog(this)
        Thread {
            // Walks the whole shared external storage root, top-down.
            val rootDir = File(Environment.getExternalStorageDirectory().absolutePath)
            val excludeDirs = listOf("Android", ".thumbnails", ".cache")
            val emptyFolders = mutableListOf<File>()
            val found = arrayListOf<FolderDataBean>()

            rootDir.walk()
                .onEnter { dir ->
                    !excludeDirs.any { excludeDir ->
                        val excludePathSegment = "/$excludeDir/"
                        // Matching needs slashes on both sides, so
                        // "/storage/emulated/0/Android/data" is skipped along with everything
                        // under it. "/storage/emulated/0/Android" itself has no trailing slash, so
                        // it is still entered and tested, and a folder named "MyAndroid" is not
                        // matched.
                        dir.absolutePath.contains(excludePathSegment)
                    }
                }
                .filter { it.isDirectory }
                // 临时储存空文件夹(O(n^2))
                .forEach { dir ->
                    if (isEmptyFolder(dir)) {
                        val parentDir = dir.parentFile
                        if (parentDir == null || !emptyFolders.contains(parentDir)) {
                            // The folder is remembered so the parent check can see it for later
                            // entries.
                            emptyFolders.add(dir)
                            // Collected here and handed to the adapter's list on the UI thread.
                            found.add(FolderDataBean(dir.name, dir.absolutePath, false))
                        }
                    }
                }
            // Results go into list only on the UI thread, where the placeholder, the adapter
            // refresh and the dialog dismissal follow in that order.
            runOnUiThread {
                list.addAll(found)
                isEmpty()
                emptyFolderAdapter?.notifyDataSetChanged()
                process.dismiss()
            }
        }.start()
    }


    private fun isEmptyFolder(folder: File): Boolean {
        // listFiles returns null when the path is not a readable directory, and such a folder
        // counts as non-empty so it is never offered for deletion. Hidden files count as content.
        val files = folder.listFiles() ?: return false
        return files.isEmpty()
    }

    /**
     * Flips the selection of the entry at position, adds it to or removes it from deleteList, and
     * refreshes the list and both icons. The delete icon uses theme_but while anything is selected
     * and theme_but_sub otherwise.
     */
    fun selectCheck(position: Int) {
        val flag = !list[position].isCheck
        if (flag) {
            deleteList.add(list[position])
        } else {
            deleteList.remove(list[position])
        }
        list[position].isCheck = flag
        emptyFolderAdapter?.notifyDataSetChanged()
        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_delete).colorFilter =
            if (deleteList.size == 0) {
                PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.theme_but_sub),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.theme_but),
                    PorterDuff.Mode.SRC_IN
                )
            }
        // For example, with 3 folders, 2 already selected, selecting the third makes both sizes 3
        // and shows the checked icon. Deselecting any one drops deleteList to 2 and shows
        // unchecked again.
        if (deleteList.size == list.size && list.size != 0) {
            findViewById<ImageView>(R.id.iv_empty_folder_cleanup_check_all).setImageResource(R.drawable.checked)
        } else {
            findViewById<ImageView>(R.id.iv_empty_folder_cleanup_check_all).setImageResource(R.drawable.unchecked)
        }
    }

    /**
     * Shows the empty-state image only when no folders are listed.
     */
    internal fun isEmpty() {
        findViewById<ImageView>(R.id.iv_empty_folder_cleanup_empty).visibility =
            if (list.size == 0) View.VISIBLE else View.GONE
    }

    /**
     * Every exit, including the back card, plays the right-slide transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
