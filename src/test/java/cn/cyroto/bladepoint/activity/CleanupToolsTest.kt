/*
 * Builds files and folders under Robolectric's external storage, opens each cleanup screen and
 * waits for its scan. It then checks which names the screen lists, and that deleting a selection
 * removes both the row and the file on disk. The shadow class named in @Config applies to every
 * test here. Row indices come from laid-out RecyclerView children, so listed must run before
 * deleteRow picks a row.
 */
package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.ShadowAllFilesAccess
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAllFilesAccess::class])
class CleanupToolsTest {

    /**
     * Read on every access, so it follows whatever directory Robolectric gives the current test.
     */
    private val storage: File get() = Environment.getExternalStorageDirectory()

    /**
     * Creates missing parent folders and sets the length with RandomAccessFile, which gives a file
     * of exactly size bytes without writing data. The size is 10 bytes by default.
     */
    private fun file(path: String, size: Long = 10) =
        File(storage, path).apply { parentFile!!.mkdirs(); RandomAccessFile(this, "rw").use { it.setLength(size) } }

    /** The names listed, once the screen's scan has finished. */
    private fun Activity.listed(list: Int, name: Int, empty: Int): List<String> {
        val rv = findViewById<RecyclerView>(list)
        // A missing latest dialog counts as finished, as does one that is no longer showing. Only
        // then is the list laid out at 1000×3000 to create its rows.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 3000)
        val names = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(name).text.toString() }
        // The empty-state picture must be visible exactly when no rows were found.
        assertEquals(names.isEmpty(), findViewById<View>(empty).visibility == View.VISIBLE)
        return names
    }

    /** Selects the row, deletes the selection after confirming. */
    private fun Activity.deleteRow(list: Int, row: Int, bg: Int, delete: Int) {
        // Clicking the row's background selects it, and the delete icon then asks for confirmation
        // through the affirm dialog.
        findViewById<RecyclerView>(list).getChildAt(row).findViewById<View>(bg).performClick()
        findViewById<View>(delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
    }

    @Test
    fun installationPackagesAreListedAndDeleted() {
        val a = file("Download/a.apk")
        val b = file("b.apk")
        // A .txt file and an .apk inside Android/data are created as well, and the expected set
        // leaves both out.
        file("notes.txt")
        file("Android/data/x/c.apk")
        val activity = Robolectric.setupActivity(PackageCleanupActivity::class.java)
        val rows = activity.listed(R.id.rv_package_cleanup_content, R.id.tv_item_package_name, R.id.iv_package_cleanup_empty)
        assertEquals(setOf("a.apk", "b.apk"), rows.toSet())
        activity.deleteRow(R.id.rv_package_cleanup_content, rows.indexOf("a.apk"), R.id.cv_item_package_bg, R.id.iv_package_cleanup_delete)
        assertEquals(listOf("b.apk"), activity.listed(R.id.rv_package_cleanup_content, R.id.tv_item_package_name, R.id.iv_package_cleanup_empty))
        assertFalse(a.exists())
        assertTrue(b.exists())
    }

    @Test
    fun filesOf30MiBAndMoreAreLarge() {
        // 31,457,280 bytes is exactly 30 × 1024 × 1024. The file one byte smaller must not be
        // listed, so the limit includes 30 MiB itself.
        file("Movies/big.mp4", 31_457_280)
        file("Movies/almost.mp4", 31_457_279)
        val activity = Robolectric.setupActivity(LargeFileCleanupActivity::class.java)
        val list = R.id.rv_large_file_cleanup_content
        assertEquals(listOf("big.mp4"), activity.listed(list, R.id.tv_item_large_file_name, R.id.iv_large_file_cleanup_empty))
        // select all, then delete: the empty picture shows
        activity.findViewById<View>(R.id.iv_large_file_cleanup_check_all).performClick()
        // Selecting all may also bring up a dialog, so the test waits for none to be showing
        // before it deletes.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        activity.findViewById<View>(R.id.iv_large_file_cleanup_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
        assertEquals(emptyList<String>(), activity.listed(list, R.id.tv_item_large_file_name, R.id.iv_large_file_cleanup_empty))
        assertFalse(File(storage, "Movies/big.mp4").exists())
    }

    @Test
    fun emptyLeafFoldersAreListed() {
        File(storage, "A").mkdirs()
        File(storage, "B/C").mkdirs()
        file("D/keep.txt")
        val activity = Robolectric.setupActivity(EmptyFolderCleanupActivity::class.java)
        val list = R.id.rv_empty_folder_cleanup_content
        val rows = activity.listed(list, R.id.tv_item_empty_folder_name, R.id.iv_empty_folder_cleanup_empty)
        // Only empty leaf folders count: B holds C, and D holds a file. After C is deleted, only A
        // is listed.
        assertEquals(setOf("A", "C"), rows.toSet())
        activity.deleteRow(list, rows.indexOf("C"), R.id.cv_item_empty_folder_bg, R.id.iv_empty_folder_cleanup_delete)
        assertEquals(listOf("A"), activity.listed(list, R.id.tv_item_empty_folder_name, R.id.iv_empty_folder_cleanup_empty))
        assertFalse(File(storage, "B/C").exists())
    }
}
