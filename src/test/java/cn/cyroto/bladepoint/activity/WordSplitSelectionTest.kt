/*
 * Tests the word-split screen, where words become chips that are selected by tap or by long-press
 * and drag, and buttons copy, search, split or clear the selection. split types the text, presses
 * generate, and waits until wordSplitList is filled and the loading dialog is gone. chip lays out
 * the list and fetches a view by adapter position. press waits for a worker-thread result and the
 * dialog's dismissal.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.clipboardText
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WordSplitSelectionTest {

    private fun split(text: String): WordSplitSelectionActivity {
        val activity = Robolectric.setupActivity(WordSplitSelectionActivity::class.java)
        activity.findViewById<EditText>(R.id.et_word_split_selection_content).setText(text)
        activity.findViewById<View>(R.id.cv_word_split_selection_generate).performClick()
        // the first split in a run loads jieba's dictionary: up to a minute here, past waitUntil's 10 s
        repeat(6) { if (activity.wordSplitList.isEmpty()) runCatching { waitUntil { activity.wordSplitList.isNotEmpty() } } }
        // The dialog check matters because the list fills before the main thread dismisses the
        // dialog.
        waitUntil { activity.wordSplitList.isNotEmpty() && !ShadowDialog.getLatestDialog().isShowing }
        return activity
    }

    private val WordSplitSelectionActivity.list get() = findViewById<RecyclerView>(R.id.rv_word_split_selection_result)

    private fun WordSplitSelectionActivity.chip(i: Int): View {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // by adapter position: a changed chip's old view may still be a child while it animates
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * The count comes from the adapter rather than childCount, so views still animating out are
     * never read.
     */
    private fun WordSplitSelectionActivity.chips() = (0 until list.adapter!!.itemCount).map {
        chip(it).findViewById<TextView>(R.id.tv_item_word_split_str).text.toString()
    }

    /** Clicks a button whose work runs on a worker thread, and waits for its loading dialog to go. */
    private fun WordSplitSelectionActivity.press(id: Int, done: () -> Boolean) {
        findViewById<View>(id).performClick()
        // the worker changes the list before it hands the rest to the main thread, which dismisses the dialog
        waitUntil { done() && !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun wordsBecomeChips_twoSelectedAreCopiedAndSearched() {
        val activity = split("我爱北京天安门")
        assertEquals(listOf("我", "爱", "北京", "天安门"), activity.chips())
        // nothing selected: the buttons are off
        assertFalse(activity.findViewById<View>(R.id.cv_word_split_selection_result_copy).isEnabled)
        activity.chip(3).performClick()
        // 天安门 is tapped before 北京, yet the copy reads 北京天安门, so copying follows chip order rather
        // than tap order.
        activity.chip(2).performClick()
        // Nothing is on the clipboard before a copy, so any text means the copy has finished.
        activity.press(R.id.cv_word_split_selection_result_copy) { clipboardText() != null }
        assertEquals("北京天安门", clipboardText())
        // Robolectric's nextStartedActivity removes the intent it returns, and this condition may
        // be polled again, so the intent is kept in last the first time it appears.
        activity.press(R.id.cv_word_split_selection_result_search) { shadowOf(activity).nextStartedActivity?.also { last = it } != null }
        assertEquals(Intent.ACTION_VIEW, last!!.action)
        assertEquals("http://www.baidu.com/s?wd=" + Uri.encode("北京天安门"), last!!.dataString)
    }

    /**
     * JUnit builds a new instance for each test, so last never carries over between tests.
     */
    private var last: Intent? = null

    @Test
    fun splittingKeepsTheSelectionInStepWithTheChips() {
        val activity = split("你好世界")
        assertEquals(listOf("你好", "世界"), activity.chips())
        activity.chip(0).performClick()
        activity.chip(1).performClick()
        // Both selected words are split into single characters, four chips in all, and each stays
        // selected, as the later copy of 你好世 shows.
        activity.press(R.id.cv_word_split_selection_result_knife) { activity.wordSplitList.size == 4 }
        assertEquals(listOf("你", "好", "世", "界"), activity.chips())
        assertFalse(activity.findViewById<View>(R.id.cv_word_split_selection_result_knife).isEnabled)
        activity.chip(3).performClick() // deselect 界
        activity.press(R.id.cv_word_split_selection_result_copy) { clipboardText() != null }
        assertEquals("你好世", clipboardText())
        activity.press(R.id.cv_word_split_selection_result_clear) { activity.wordSplitList.none { it.isSelect } }
        assertFalse(activity.findViewById<View>(R.id.cv_word_split_selection_result_copy).isEnabled)
    }

    private fun WordSplitSelectionActivity.touch(action: Int, chip: Int) {
        val v = chip(chip)
        val t = SystemClock.uptimeMillis()
        // A chip's left and top are relative to the list, so the event lands on the chip's centre
        // in the list's own coordinates, where the drag is tracked.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.left + v.width / 2f, v.top + v.height / 2f, 0))
    }

    @Test
    fun longPressThenDragSelectsTheRange_andDraggingBackUndoes() {
        val activity = split("我爱北京天安门")
        activity.chip(0).performClick() // 我 already selected: the drag turns it off
        activity.chip(1).performLongClick()
        activity.touch(MotionEvent.ACTION_MOVE, 2)
        activity.touch(MotionEvent.ACTION_MOVE, 3)
        // Chips between the long-pressed one and the finger flip from their state before the drag,
        // so 爱, 北京 and 天安门 turn on. 我 stays on because it is outside the range.
        assertEquals(listOf(true, true, true, true), activity.wordSplitList.map { it.isSelect })
        activity.touch(MotionEvent.ACTION_MOVE, 0)
        activity.touch(MotionEvent.ACTION_UP, 0)
        // With the finger back on 我, the range is 我 to 爱, so 我 flips off and 爱 stays on. 北京 and
        // 天安门 leave the range and return to off.
        assertEquals(listOf(false, true, false, false), activity.wordSplitList.map { it.isSelect })
        assertFalse(activity.findViewById<View>(R.id.cv_word_split_selection_result_knife).isEnabled)
        assertTrue(activity.findViewById<View>(R.id.cv_word_split_selection_result_copy).isEnabled)
        activity.press(R.id.cv_word_split_selection_result_copy) { clipboardText() != null }
        assertEquals("爱", clipboardText())
    }
}
