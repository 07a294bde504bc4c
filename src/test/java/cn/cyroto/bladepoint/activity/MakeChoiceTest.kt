/*
 * Tests for the decision screen: the spinning turntable, the turntable editor, and the fingertip
 * picker that chooses one of several touching fingers. Turntables are edited in
 * EditTurntableActivity, which the tests build from the intent the main screen starts. Results are
 * checked on screen and in what SPUtils stores. Animations and countdowns run by advancing the
 * main looper, so the tests assert at fixed points in time.
 */
package cn.cyroto.bladepoint.activity

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.latestToast
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.views.WaveView
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MakeChoiceTest {

    /**
     * Tapping go disables it for the spin. Ten seconds of looper time let the spin finish and make
     * go clickable again, and only then is the answer read.
     */
    private fun MakeChoiceActivity.spin(): String {
        val go = findViewById<View>(R.id.iv_make_choice_turntable_go)
        go.performClick()
        assertTrue(!go.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(go.isClickable)
        return findViewById<TextView>(R.id.tv_make_choice_turntable_answer).text.toString()
    }

    /** Opens the editor the way the given button does and returns it. */
    private fun MakeChoiceActivity.openEditor(button: Int): EditTurntableActivity {
        findViewById<View>(button).performClick()
        val intent = shadowOf(this).nextStartedActivity
        // The editor is built from the started intent, so it opens in add or edit mode depending
        // on which button was tapped.
        return Robolectric.buildActivity(EditTurntableActivity::class.java, intent).setup().get()
    }

    /**
     * Taps add once per option and then fills the new rows with the given texts.
     */
    private fun EditTurntableActivity.typeOptions(vararg options: String) {
        // The row count before the taps gives the index of the first new row; the new rows are
        // expected at the end of the list.
        val first = findViewById<RecyclerView>(R.id.rv_edit_turntable_options).adapter!!.itemCount
        repeat(options.size) { findViewById<View>(R.id.cv_edit_turntable_add_options).performClick() }
        val rv = findViewById<RecyclerView>(R.id.rv_edit_turntable_options)
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        // The 2000 px tall layout bounds have every row attached, so getChildAt reaches the new
        // rows by position.
        options.forEachIndexed { i, text ->
            rv.getChildAt(first + i).findViewById<EditText>(R.id.et_item_turntable_option_input).setText(text)
        }
    }

    @Test
    fun goOnYesOrNoAnswersYesOrNo() {
        val activity = Robolectric.setupActivity(MakeChoiceActivity::class.java)
        assertEquals("Yes or no", activity.findViewById<TextView>(R.id.tv_make_choice_turntable_title).text.toString())
        // The default turntable only offers Yes and No, so the spin lands on one of them.
        assertTrue(activity.spin() in listOf("Yes", "No"))
        // the default turntable can't be edited
        activity.findViewById<View>(R.id.iv_make_choice_turntable_edit).performClick()
        assertEquals(activity.getString(R.string.turntable_default_edit_hint), latestToast())
    }

    @Test
    fun newTurntableIsSavedShownAndSpun() {
        // The add button opens the editor with an empty turntable.
        val activity = Robolectric.setupActivity(MakeChoiceActivity::class.java)
        val editor = activity.openEditor(R.id.iv_make_choice_turntable_add)
        editor.findViewById<EditText>(R.id.et_edit_turntable_input_title).setText("Letters")
        editor.typeOptions("A", "B", "C")
        editor.findViewById<View>(R.id.iv_edit_turntable_save).performClick()
        assertTrue(editor.isFinishing)
        assertEquals("Letters", activity.findViewById<TextView>(R.id.tv_make_choice_turntable_title).text.toString())
        assertTrue(activity.spin() in listOf("A", "B", "C"))
        // Waits until the stored list holds two turntables: the default at index 0 and the new one
        // at index 1.
        waitUntil { SPUtils().getTurntable(activity)?.size == 2 }
        // Options are stored in the order they were typed.
        assertEquals(listOf("A", "B", "C"), SPUtils().getTurntable(activity)!![1]!!.itemList)
    }

    @Test
    fun editorRefusesTooFewOptionsAndDeletesAfterConfirming() {
        val activity = Robolectric.setupActivity(MakeChoiceActivity::class.java)
        val editor = activity.openEditor(R.id.iv_make_choice_turntable_add)
        editor.findViewById<EditText>(R.id.et_edit_turntable_input_title).setText("One")
        editor.typeOptions("A")
        editor.findViewById<View>(R.id.iv_edit_turntable_save).performClick()
        // A turntable with a single option is refused when saving, with the too-few toast.
        assertEquals(activity.getString(R.string.options_is_not_small), latestToast())
        // ten options are too many
        editor.typeOptions("B", "C", "D", "E", "F", "G", "H", "I")
        // After the eight further options, one more tap on add is refused with the too-many toast.
        editor.findViewById<View>(R.id.cv_edit_turntable_add_options).performClick()
        assertEquals(activity.getString(R.string.options_is_not_big), latestToast())
        editor.findViewById<View>(R.id.iv_edit_turntable_save).performClick()
        // With the options now in range, the save goes through and the store grows to two.
        waitUntil { SPUtils().getTurntable(activity)?.size == 2 }

        // the new turntable is selected; edit it, then delete it after confirming
        val edit = activity.openEditor(R.id.iv_make_choice_turntable_edit)
        // The edit button opens the selected turntable, which after the save is the new one, with
        // its title filled in.
        assertEquals("One", edit.findViewById<EditText>(R.id.et_edit_turntable_input_title).text.toString())
        edit.findViewById<View>(R.id.iv_edit_turntable_delete).performClick()
        // Deleting only happens after the confirm dialog's affirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
        // Once the entry is removed, the screen falls back to the default turntable.
        waitUntil { SPUtils().getTurntable(activity)?.size == 1 }
        assertEquals("Yes or no", activity.findViewById<TextView>(R.id.tv_make_choice_turntable_title).text.toString())
    }

    /**
     * Sends one multi-touch event with a pointer for each id in ids; the action carries the
     * pointer index shifted into the action's upper bits.
     */
    private fun touch(view: View, action: Int, ids: IntArray) {
        val props = ids.map { MotionEvent.PointerProperties().apply { id = it } }.toTypedArray()
        // Pointer id i sits at x = 100 + 200·i, y = 300, so id 0 is at x 100 and id 1 at x 300.
        val coords = ids.map { MotionEvent.PointerCoords().apply { x = 100f + it * 200; y = 300f } }.toTypedArray()
        val time = SystemClock.uptimeMillis()
        // The event has no meta or button state, a precision of 1 and no device, edge flags,
        // source or flags.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, ids.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun twoFingersPickOne() {
        val activity = Robolectric.setupActivity(MakeChoiceActivity::class.java)
        // This click switches to the fingertip picker, whose pad receives the touches.
        activity.findViewById<View>(R.id.fl_make_choice_fingertip).performClick()
        val pad = activity.findViewById<FrameLayout>(R.id.fl_make_choice_fingertip_content)
        touch(pad, MotionEvent.ACTION_DOWN, intArrayOf(0))
        // The second finger (pointer index 1) goes down while the first is still held.
        touch(pad, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), intArrayOf(0, 1))
        // Each finger on the pad gets its own WaveView; the list keeps the views in the order they
        // were added.
        val waves = (0 until pad.childCount).map { pad.getChildAt(it) }.filterIsInstance<WaveView>()
        assertEquals(2, waves.size)
        assertTrue(activity.findViewById<View>(R.id.cv_make_choice_fingertip_start).isEnabled)
        // the countdown runs out, the roulette runs, one finger keeps its full colour
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        // The two colours a wave shows when it is not dimmed.
        val full = listOf(0xFF652CC9.toInt(), 0xFFBD3C8C.toInt())
        // After the countdown and roulette, exactly one of the two waves keeps one of these
        // colours.
        assertEquals(1, waves.count { it.color in full })
        // lifting a finger cancels the draw: the remaining wave gets its colour back
        touch(pad, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), intArrayOf(0, 1))
        // Lifting pointer index 1 removes that finger's wave, leaving one.
        assertEquals(1, (0 until pad.childCount).count { pad.getChildAt(it) is WaveView })
        // The remaining wave, the first finger's, gets its colour back.
        assertEquals(full[0], waves[0].color)
        // a gesture the system cancels leaves no finger behind
        touch(pad, MotionEvent.ACTION_CANCEL, intArrayOf(0))
        // ACTION_CANCEL removes every wave left on the pad.
        assertEquals(0, (0 until pad.childCount).count { pad.getChildAt(it) is WaveView })
    }
}
