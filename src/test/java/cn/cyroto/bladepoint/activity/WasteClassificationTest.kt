/*
 * Tests the waste-classification search screen under Robolectric. search fills the query field and
 * presses inquire without waiting. rows then waits until either the result list or the failure
 * text turns visible, lays the list out, and reads each row as "name category". The tests cover a
 * single hit and its tips dialog, substring matches, a later search replacing the rows, the
 * no-match message and the empty-query toast.
 */
package cn.cyroto.bladepoint.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.latestToast
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WasteClassificationTest {

    private fun WasteClassificationActivity.search(text: String) {
        findViewById<EditText>(R.id.et_waste_classification).setText(text)
        findViewById<View>(R.id.cv_waste_classification_inquire).performClick()
    }

    /** Each shown row as "name category", after the worker thread has answered. */
    private fun WasteClassificationActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.rv_waste_classification_content)
        // Waiting on the failure view as well keeps a search with no match from running into
        // waitUntil's timeout.
        waitUntil { list.visibility == View.VISIBLE || findViewById<View>(R.id.tv_waste_classification_fail).visibility == View.VISIBLE }
        list.measure(0, 0)
        // Layout is what makes RecyclerView create its child rows; 4000 px is tall enough for
        // every row of these short results.
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.tv_item_waste_classification_name).text.toString() + " " +
                it.findViewById<TextView>(R.id.tv_item_waste_classification_category).text
        }
    }

    @Test
    fun itemShowsItsCategoryAndExplanation() {
        val activity = Robolectric.setupActivity(WasteClassificationActivity::class.java)
        activity.search("废电池")
        assertEquals(listOf("废电池 有害垃圾"), activity.rows())
        // Tapping a row opens a tips dialog whose title is that row's category.
        activity.findViewById<RecyclerView>(R.id.rv_waste_classification_content).getChildAt(0).performClick()
        val tips = ShadowDialog.getLatestDialog()
        assertEquals("有害垃圾", tips.findViewById<TextView>(R.id.tv_dialog_tips_title).text.toString())
        assertTrue(tips.findViewById<TextView>(R.id.tv_dialog_tips_content).text.startsWith("有害垃圾，指"))
    }

    @Test
    fun partOfANameFindsEveryItemHoldingIt_andNothingSaysSo() {
        val activity = Robolectric.setupActivity(WasteClassificationActivity::class.java)
        activity.search("皮")
        // Every name that holds 皮 matches, in the order the list shows them.
        assertEquals(listOf("果皮 湿(厨余)垃圾", "香蕉皮 湿(厨余)垃圾", "西瓜皮 湿(厨余)垃圾"), activity.rows())
        // a second search replaces the rows; one with no match shows the empty message
        activity.search("旧手机")
        assertEquals(listOf("旧手机 可回收物"), activity.rows())
        activity.search("火箭")
        // Called only for its wait; the rows it returns are not checked.
        activity.rows()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_waste_classification_content).visibility)
        assertEquals(activity.getString(R.string.inquire_empty),
            activity.findViewById<TextView>(R.id.tv_waste_classification_fail).text.toString())
        activity.search("")
        // This is asserted without waiting, so the empty-query toast has to come from the click
        // itself.
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
    }
}
