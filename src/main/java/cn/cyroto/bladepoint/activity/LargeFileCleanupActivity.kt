/*
 * Scans shared external storage on a background thread for files of at least 30 MB, shows them in
 * a single-column list and lets the user select and delete them. At startup it first asks for
 * all-files access when that permission is missing, and only then runs getFile; scan results reach
 * list only on the UI thread. Selection is kept in two places, each FileDataBean's isCheck flag
 * and deleteList. The row toggle in selectCheck, the check-all button and the delete button all
 * keep these in step and tint the delete icon by whether anything is selected.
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
import cn.cyroto.bladepoint.adapter.LargeFileCleanupAdapter
import cn.cyroto.bladepoint.databean.FileDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.Utils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.io.File

class LargeFileCleanupActivity : AppCompatActivity() {

    private var largeFileCleanupAdapter: LargeFileCleanupAdapter? = null
    /**
     * Backs the adapter, which is given this same instance, so edits here appear after
     * notifyDataSetChanged.
     */
    private val list = arrayListOf<FileDataBean>()
    /**
     * Holds the selected entries of list in the order they were selected. When its size equals a
     * nonempty list's size, every row is selected and the check-all icon shows checked.
     */
    private val deleteList = arrayListOf<FileDataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_large_file_cleanup)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this@LargeFileCleanupActivity)
            .statusBarView(findViewById(R.id.v_large_file_cleanup_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        largeFileCleanupAdapter = LargeFileCleanupAdapter(this@LargeFileCleanupActivity, list)
        val rvLargeFileCleanupContent: RecyclerView = findViewById(R.id.rv_large_file_cleanup_content)
        // One span with vertical orientation gives a single column of rows.
        rvLargeFileCleanupContent.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rvLargeFileCleanupContent.adapter = largeFileCleanupAdapter
        // Without MANAGE_EXTERNAL_STORAGE the walk could not read most of shared storage, so the
        // user is told why first and the scan runs only from the permission callback.
        if (!XXPermissions.isGranted(
                this@LargeFileCleanupActivity,
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            DialogUtils().apply {
                showAffirmDialog(
                    this@LargeFileCleanupActivity,
                    getString(R.string.get_permission_hint),
                    getString(R.string.manage_external_storage_hint),
                    true
                ) {
                    Utils().applyPermission(
                        this@LargeFileCleanupActivity,
                        getString(R.string.manage_external_storage_hint),
                        Permission.MANAGE_EXTERNAL_STORAGE
                    ) { getFile() }
                }
            }
        } else {
            getFile()
        }
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_large_file_cleanup_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_large_file_cleanup_check_all).setOnClickListener {
            // An empty list has nothing to select, so the tap is ignored before any loading dialog
            // appears.
            if (list.size == 0) return@setOnClickListener
            val dialog = DialogUtils().showLoadingDialog(this)
            Thread {
                // This is the toggle rule: if every item is already selected, deselect all and
                // grey the delete icon. Otherwise select all, rebuilding deleteList from list
                // after clearing it so no entry is added twice.
                if (deleteList.size == list.size && list.size != 0) {
                    deleteList.clear()
                    for (data in list) {
                        data.isCheck = false
                    }
                    runOnUiThread {
                        findViewById<ImageView>(R.id.iv_large_file_cleanup_check_all)
                            .setImageResource(R.drawable.unchecked)
                        findViewById<ImageView>(R.id.iv_large_file_cleanup_delete).setColorFilter(
                            PorterDuffColorFilter(
                                ContextCompat.getColor(this@LargeFileCleanupActivity, R.color.theme_but_sub),
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                } else if (list.size == 0) {
                    runOnUiThread {
                        findViewById<ImageView>(R.id.iv_large_file_cleanup_check_all)
                            .setImageResource(R.drawable.unchecked)
                        findViewById<ImageView>(R.id.iv_large_file_cleanup_delete).setColorFilter(
                            PorterDuffColorFilter(
                                ContextCompat.getColor(this@LargeFileCleanupActivity, R.color.theme_but_sub),
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                } else {
                    deleteList.clear()
                    for (data in list) {
                        data.isCheck = true
                        deleteList.add(data)
                    }
                    runOnUiThread {
                        findViewById<ImageView>(R.id.iv_large_file_cleanup_check_all)
                            .setImageResource(R.drawable.checked)
                        findViewById<ImageView>(R.id.iv_large_file_cleanup_delete).setColorFilter(
                            PorterDuffColorFilter(
                                ContextCompat.getColor(this@LargeFileCleanupActivity, R.color.theme_but),
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                }
                // The adapter is refreshed once after either branch so the row checkboxes match
                // the isCheck flags just set.
                runOnUiThread {
                    dialog.dismiss()
                    largeFileCleanupAdapter?.notifyDataSetChanged()
                }
            }.start()
        }
        findViewById<ImageView>(R.id.iv_large_file_cleanup_delete).setOnClickListener {
            // With nothing selected there is nothing to confirm or delete.
            if (deleteList.size == 0) return@setOnClickListener
            // The hint string is given the selection count as text, so three selected files give
            // "3".
            DialogUtils().showAffirmDialog(
                this,
                getString(R.string.tips),
                String.format(getString(R.string.delete_large_file_hint), deleteList.size.toString()),
                true
            ) {
                val dialog = DialogUtils().showProcessDialog(this)
                Thread {
                    try {
                        // The files go here; list and deleteList change on the UI thread, right
                        // before the adapter is told.
                        for (data in deleteList) {
                            try {
                                File(data.path).delete()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        runOnUiThread {
                            // This must run before deleteList.clear(), since removeAll uses
                            // deleteList to know which rows to drop.
                            list.removeAll(deleteList)
                            deleteList.clear()
                            dialog.dismiss()
                            findViewById<ImageView>(R.id.iv_large_file_cleanup_check_all)
                                .setImageResource(R.drawable.unchecked)
                            largeFileCleanupAdapter?.notifyDataSetChanged()
                            findViewById<ImageView>(R.id.iv_large_file_cleanup_delete).setColorFilter(
                                PorterDuffColorFilter(
                                    ContextCompat.getColor(this, R.color.theme_but_sub),
                                    PorterDuff.Mode.SRC_IN
                                )
                            )
                            // Shows the empty-state image if this deletion removed the last entry.
                            isEmpty()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
            }
        }
    }

    fun getFile() {
        val dialog = DialogUtils().showLoadingDialog(this)
        Thread {
            // The walk starts from the root of shared external storage.
            val filePath = Environment.getExternalStorageDirectory().absolutePath
            val filePathFile = File(filePath)
            val skipList = listOf("Android", ".thumbnails", ".cache")
            val found = arrayListOf<FileDataBean>()

            // onEnter prunes whole subtrees: a directory whose absolute path contains a skip name
            // between slashes, such as /storage/emulated/0/Android/data, is not descended into.
            // forEach also skips any entry whose name exactly matches skipList.
            filePathFile.walkTopDown()
                .onEnter { dir ->
                    // 路径中含有排除目录的不再进入
                    val shouldEnter = !skipList.any { dir.absolutePath.contains("/$it/") }
                    shouldEnter
                }
                .forEach { file ->
                    // 跳过排除名单中的名称，仅处理文件
                    if (!skipList.contains(file.name) && file.isFile) {
                        // The limit below is 1024 * 1024 * 30 = 31,457,280 bytes, so a
                        // 30,000,000-byte file is not listed.
                        val fileSize: Long = file.length()
                        // 30MB 及以上视为大文件
                        if (fileSize >= 1024 * 1024 * 30) {
                            // The display size text comes from Utils().bytes2kb, and each entry
                            // starts unselected.
                            val fileData = FileDataBean(
                                file.name,  // 仅文件名
                                fileSize,
                                file.absolutePath,
                                Utils().bytes2kb(fileSize),
                                false
                            )
                            // Collected here and handed to the adapter's list on the UI thread.
                            found.add(fileData)
                        }
                    }
                }
            // Results are added to list on the UI thread, where the adapter reads it. The empty
            // view and adapter are updated before the loading dialog closes.
            runOnUiThread {
                list.addAll(found)
                isEmpty()
                largeFileCleanupAdapter?.notifyDataSetChanged()
                dialog.dismiss()
            }
        }.start()
    }

    /**
     * Toggles one row: flips isCheck and adds the row to or removes it from deleteList to match.
     * It then colours the delete icon when anything is selected and greys it when nothing is.
     * Check-all shows checked only when every row of a nonempty list is selected. position must be
     * a valid index into list.
     */
    fun selectCheck(position: Int) {
        list[position].isCheck = !list[position].isCheck
        if (list[position].isCheck) {
            deleteList.add(list[position])
        } else {
            deleteList.remove(list[position])
        }
        largeFileCleanupAdapter?.notifyDataSetChanged()
        findViewById<ImageView>(R.id.iv_large_file_cleanup_delete).setColorFilter(
            if (deleteList.size == 0) {
                PorterDuffColorFilter(
                    ContextCompat.getColor(this@LargeFileCleanupActivity, R.color.theme_but_sub),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                PorterDuffColorFilter(
                    ContextCompat.getColor(this@LargeFileCleanupActivity, R.color.theme_but),
                    PorterDuff.Mode.SRC_IN
                )
            }
        )
        if (deleteList.size == list.size && list.size != 0) {
            findViewById<ImageView>(R.id.iv_large_file_cleanup_check_all).setImageResource(R.drawable.checked)
        } else {
            findViewById<ImageView>(R.id.iv_large_file_cleanup_check_all).setImageResource(R.drawable.unchecked)
        }
    }

    /**
     * The empty-state image is visible only while list has no entries; call this after each change
     * to list.
     */
    fun isEmpty() {
        findViewById<ImageView>(R.id.iv_large_file_cleanup_empty).visibility = if (list.size == 0) View.VISIBLE else View.GONE
    }

    /**
     * Each finish call, including the back card's, plays the right_in/right_out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
