/*
 * Tests shared helpers under Robolectric. SPUtils getters return null until something is saved.
 * BodyMassCalculationLongClick opens an options dialog. Its first option adds the tool to the
 * collect list, or removes it, storing the list as JSON in the "data_1" preferences and announcing
 * it through CollectListener. Its second option pins a launcher shortcut to the tool. Utils
 * formats byte sizes and durations and compares dates.
 */
package cn.cyroto.bladepoint.utils

import android.content.Context
import android.content.pm.ShortcutManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.BodyMassCalculationActivity
import cn.cyroto.bladepoint.databean.StoreToolDataBean
import cn.cyroto.bladepoint.port.CollectListener
import cn.cyroto.bladepoint.port.OnCollectListener
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SharedLayerTest {

    @Test
    fun storedListsAreNullBeforeTheFirstSave() {
        // Each test gets a fresh application, so no preferences have been written yet.
        val context: Context = RuntimeEnvironment.getApplication()
        assertNull(SPUtils().getSearchHistory(context))
        assertNull(SPUtils().getCollect(context))
        assertNull(SPUtils().getAnniversary(context))
        assertNull(SPUtils().getTurntable(context))
    }

    private fun chooseOption(index: Int) {
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_dialog_options)
        options.measure(0, 0)
        // Laying out the dialog's list creates its rows; these tests use index 0 to collect and
        // index 1 to pin a shortcut.
        options.layout(0, 0, 1000, 1000)
        options.getChildAt(index).findViewById<View>(R.id.ly_item_option).performClick()
    }

    @Test
    fun longPressCollectsAndUncollectsATool() {
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        var notified = 0
        // The test waits on this count before reading the stored list, so the save is checked only
        // after collect() has fired.
        CollectListener.setOnCollectListener(object : OnCollectListener {
            override fun collect() {
                notified++
            }
        })
        BodyMassCalculationLongClick(activity).invoke()
        chooseOption(0)
        waitUntil { notified == 1 }
        assertEquals(listOf(StoreToolDataBean(2, 10)), SPUtils().getCollect(activity))
        val prefs = activity.getSharedPreferences("data_1", Context.MODE_PRIVATE)
        // The stored form is a JSON array with sortID ahead of id.
        assertEquals("[{\"sortID\":2,\"id\":10}]", prefs.getString("collectList", null))

        BodyMassCalculationLongClick(activity).invoke()
        chooseOption(0)
        waitUntil { notified == 2 }
        // Collecting the same tool a second time removes it, leaving an empty list rather than
        // null.
        assertTrue(SPUtils().getCollect(activity)!!.isEmpty())
    }

    @Test
    fun longPressPinsAShortcutToTheTool() {
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        BodyMassCalculationLongClick(activity).invoke()
        chooseOption(1)
        // single() fails unless exactly one shortcut is pinned.
        val pinned = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals(activity.getString(R.string.body_mass_calculation), pinned.shortLabel.toString())
        assertEquals(BodyMassCalculationActivity::class.java.name, pinned.intent!!.component!!.className)
    }

    @Test
    fun sizesDatesAndTimes() {
        val utils = Utils()
        assertEquals("512B", utils.bytes2kb(512))
        // 512 is under 1024, so it stays in bytes. 1536 / 1024 = 1.5 gives "1.50KB", and 31457280
        // / 1048576 = 30 gives "30.00MB".
        assertEquals("1.50KB", utils.bytes2kb(1536))
        assertEquals("30.00MB", utils.bytes2kb(31_457_280))
        // 3,665,000 ms = 3665 s = 1 h 1 min 5 s; passing null folds the hour into the minutes,
        // giving 61:05.
        assertEquals("01:01:05", utils.formatMillis(3_665_000, true))
        assertEquals("61:05", utils.formatMillis(3_665_000, null))
        // the later date first; the day count does not depend on the order
        assertEquals(listOf("2024-03-01", "2024-02-01"), utils.getDateRatio("2024-02-01", "2024-03-01")!!.toList())
        // The gap is 29 days because that February is a leap-year month of 29 days.
        assertEquals(29L, utils.dateDiscrepancy("yyyy-MM-dd", "2024-02-01", "2024-03-01"))
        // An unparsable date gives null instead of throwing.
        assertNull(utils.getDateRatio("someday", "2024-03-01"))
    }
}
