package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.putPicture
import cn.cyroto.bladepoint.setUpMediaStore
import cn.cyroto.bladepoint.solid
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import android.app.AppOpsManager

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureToolsTest {

    @Before
    fun storage() {
        setUpMediaStore()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        allFilesAccess(true)
    }

    /** Android 11+ all-files access, as the settings screen grants it. */
    private fun allFilesAccess(granted: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** Confirms the affirm dialog that is showing. */
    private fun affirm() = ShadowDialog.getShownDialogs()
        .last { it.isShowing && it.findViewById<View>(R.id.cv_dialog_affirm_affirm) != null }
        .findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()

    private fun RecyclerView.items(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun albumListsEachPictureOnceNewestFirstAndReturnsThePicked() {
        putPicture("older.jpg", solid(40, 30, Color.GREEN), modified = 1000)
        val newer = putPicture("newer.png", solid(30, 40, Color.BLUE), modified = 2000)
        allFilesAccess(false)
        val activity = Robolectric.setupActivity(AlbumActivity::class.java)
        // granting access through the dialog loads the album a second time
        allFilesAccess(true)
        affirm()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_album_content)
        waitUntil { ShadowDialog.getShownDialogs().count { !it.isShowing } == 3 }
        assertEquals(2, grid.adapter!!.itemCount)
        grid.items()[0].findViewById<View>(R.id.cv_item_album_select_picture_ba).performClick()
        activity.findViewById<View>(R.id.cv_album_complete).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(newer.path, shadowOf(activity).resultIntent.getStringExtra("path"))
    }
}
