/*
 * Tests the scoreboard, countdown timer, clock display, anniversary list and hand-held bullet
 * screen by driving their views under Robolectric's main looper. Time moves there only when idle
 * advances it, so each click is followed by enough idle time for animations and ticks. Work done
 * on real worker threads needs Thread.sleep or waitUntil first. Private players, text and paint
 * are read by reflection through field, which ties the tests to those field names.
 * registerRawSounds runs before every test.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.latestToast
import cn.cyroto.bladepoint.registerRawSounds
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.views.FlipLayout
import cn.cyroto.bladepoint.views.FlipTimeView
import cn.cyroto.bladepoint.views.SimpleMarqueeView
import cn.cyroto.bladepoint.waitUntil
import com.itheima.wheelpicker.WheelPicker
import com.loper7.date_time_picker.DateTimePicker
import com.prirelor.gridcolorpicker.GridColorPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DailyToolsTest {

    @Before
    fun sounds() = registerRawSounds()

    /**
     * Advances the main looper's clock by ms and runs every task that falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Looks up a field by its declared name on the object's own class only, not its superclasses,
     * and casts it unchecked. Renaming the field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    @Test
    fun scoreboardCountsRenamesAndTimes() {
        val activity = Robolectric.setupActivity(ScoreboardActivity::class.java)
        // let the resume check (500 ms on a worker thread) pass first: no "restored" toast
        Thread.sleep(700); idle(100)
        assertEquals(null, latestToast())
        val team1 = activity.findViewById<FlipLayout>(R.id.fv_scoreboard_team_1)
        // Each add is given 400 ms for the flip animation. Three adds show 03, so scores are
        // padded to two digits.
        repeat(3) { activity.findViewById<View>(R.id.mcv_scoreboard_team_1_add).performClick(); idle(400) }
        assertEquals("03", team1.visibleTextView!!.text.toString())
        // Subtracting from zero leaves team 2 at 00.
        activity.findViewById<View>(R.id.mcv_scoreboard_team_2_subtract).performClick(); idle(400)
        assertEquals("00", activity.findViewById<FlipLayout>(R.id.fv_scoreboard_team_2).visibleTextView!!.text.toString())

        activity.findViewById<View>(R.id.tv_scoreboard_team_1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_dialog_input).setText("Lions")
        dialog.findViewById<View>(R.id.cv_dialog_input_affirm).performClick()
        assertEquals("Lions", activity.findViewById<TextView>(R.id.tv_scoreboard_team_1).text.toString())

        activity.findViewById<View>(R.id.cv_scoreboard_start).performClick()
        // 2.1 s of ticks shows two whole seconds. Stop resets the clock to zero at once, without
        // any idle time.
        idle(2100)
        assertEquals("00:00:02", activity.findViewById<TextView>(R.id.tv_scoreboard_time).text.toString())
        activity.findViewById<View>(R.id.cv_scoreboard_stop).performClick()
        assertEquals("00:00:00", activity.findViewById<TextView>(R.id.tv_scoreboard_time).text.toString())

        // clearing asks first, then both scores are back at 00
        activity.findViewById<View>(R.id.cv_scoreboard_clear).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
        assertEquals("00", team1.visibleTextView!!.text.toString())
    }

    private fun WheelPicker.tapRowsBelow(rows: Int) {
        // Rows are a fifth of the height, so y lies the given number of rows below the centre. The
        // 20 steps of 50 ms let the scroll finish.
        val y = height / 2f + height / 5f * rows
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, y, 0))
        repeat(20) { idle(50); computeScroll() }
    }

    @Test
    fun timerCountsDownToTheAlarm() {
        val activity = Robolectric.setupActivity(TimerActivity::class.java)
        val seconds = activity.findViewById<WheelPicker>(R.id.wp_timer_second)
        // The seconds wheel has no items straight after setup, so the taps wait until its data is
        // filled.
        waitUntil { seconds.data.isNotEmpty() }
        seconds.tapRowsBelow(2)
        seconds.tapRowsBelow(1)
        activity.findViewById<View>(R.id.cv_timer_start_the_clock).performClick()
        // After 1.5 s one second is left. Two more seconds reach zero, and the alarm player is
        // then polled until it plays.
        idle(1500)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_timer_countdown).visibility)
        assertEquals("00:00:01", activity.findViewById<TextView>(R.id.tv_timer_time).text.toString())
        idle(2000)
        assertEquals("00:00:00", activity.findViewById<TextView>(R.id.tv_timer_time).text.toString())
        val alarm = field<MediaPlayer>(activity, "alarmClockPlayer")
        waitUntil { alarm.isPlaying }
        // close stops the alarm and brings the wheels back
        activity.findViewById<View>(R.id.iv_timer_load_close).performClick()
        // 600 ms of idle lets close complete before the player and the countdown layer are
        // checked.
        idle(600)
        assertFalse(alarm.isPlaying)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_timer_countdown).visibility)
    }

    @Test
    fun mutedTimerWithNoTimeRunsAStopwatchSilently() {
        val activity = Robolectric.setupActivity(TimerActivity::class.java)
        activity.findViewById<View>(R.id.iv_timer_volume).performClick()
        // The stored volume flag is polled until it reads true before the clock is started.
        waitUntil { SPUtils().getTimerVolume(activity) }
        activity.findViewById<View>(R.id.cv_timer_start_the_clock).performClick()
        // With no time picked, the display counts up from 00:00:00 and reaches 00:00:04 after 4 s
        // in total.
        idle(10)
        assertEquals("00:00:00", activity.findViewById<TextView>(R.id.tv_timer_time).text.toString())
        idle(3990)
        assertEquals("00:00:04", activity.findViewById<TextView>(R.id.tv_timer_time).text.toString())
        // A short real sleep gives any worker-thread sound time to start before the tick player is
        // checked.
        Thread.sleep(100); idle(10)
        assertFalse(field<MediaPlayer>(activity, "tickTackPlayer").isPlaying)
    }

    @Test
    fun timeDisplayShowsTheTimeNowAndKeepsUp() {
        fun shown(a: TimeDisplayActivity) = listOf(R.id.ftv_time_display_hour, R.id.ftv_time_display_minute, R.id.ftv_time_display_second)
            .joinToString(":") { a.findViewById<FlipTimeView>(it).visibleTextView!!.text.toString() }
        fun now() = SimpleDateFormat("HH:mm:ss", Locale.US).format(Calendar.getInstance().time)
        val before = now()
        val activity = Robolectric.setupActivity(TimeDisplayActivity::class.java)
        // Setup can cross a second boundary, so either the time read before setup or the time
        // after it is accepted.
        assertTrue(shown(activity) in listOf(before, now()))
        // the clock follows real time through the 500 ms ticks
        Thread.sleep(1600)
        // Each poll advances 400 ms of ticks until the three flip views agree with the real clock.
        waitUntil { idle(400); shown(activity) == now() }

        // text size steps by 10 and the palette toggles; both are kept
        // (a fresh start is the light palette at 130; the prefs are written on worker threads)
        activity.findViewById<View>(R.id.iv_time_display_add).performClick()
        waitUntil { SPUtils().getTimeDisplayTextSize(activity) == 140f }
        activity.findViewById<View>(R.id.iv_time_display_mode).performClick()
        waitUntil { SPUtils().getTimeDisplayHub(activity) }
        activity.finish()
    }

    private fun AnniversaryActivity.rows(): Map<String, Pair<String, String>> {
        val rv = findViewById<RecyclerView>(R.id.rv_anniversary_content)
        // Exact 1000×4000 specs give the list a real size, so enough rows are created. Rows are
        // keyed by name, so a duplicate name keeps only the last row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.tv_item_anniversary_name).text.toString() to
                (it.findViewById<TextView>(R.id.tv_item_anniversary_day).text.toString() to
                    it.findViewById<TextView>(R.id.tv_item_anniversary_hint).text.toString())
        }
    }

    @Test
    fun anniversariesCountDaysAndRollRepeatsForward() {
        val activity = Robolectric.setupActivity(AnniversaryActivity::class.java)
        val day = 24 * 3600 * 1000L
        // the seeded repeating 1 January has moved on to the next one in the future
        val next = Calendar.getInstance().apply { set(get(Calendar.YEAR) + 1, Calendar.JANUARY, 1) }
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Formatting to a date and parsing again drops the time of day, so both today and next are
        // midnights.
        val today = fmt.parse(fmt.format(java.util.Date()))!!.time
        // Dividing by a day and rounding absorbs an hour gained or lost to daylight saving. For
        // example, from 2024-12-30 the next 1 January is 2 days away.
        val left = Math.round((fmt.parse(fmt.format(next.time))!!.time - today) / day.toDouble())
        // The entry may roll forward after the first layout, so the test waits for its hint to
        // read days until.
        waitUntil { activity.rows()["元旦在"]?.second == "days until" }
        assertEquals(left.toString(), activity.rows()["元旦在"]!!.first)
        // The fixed 1949 date is counted in whole days up to today and marked days since.
        val since = Math.round((today - fmt.parse("1949-10-01")!!.time) / day.toDouble())
        assertEquals(since.toString() to "days since", activity.rows()["新中国成立"])

        // add one ten days ahead; an empty title is refused
        activity.findViewById<View>(R.id.iv_anniversary_add).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The same dialog is filled in and confirmed again after the empty-title toast.
        dialog.findViewById<View>(R.id.cv_dialog_add_anniversary_affirm).performClick()
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        // Setting the picker to now plus 10 days shows 10 days until.
        dialog.findViewById<DateTimePicker>(R.id.dtp_dialog_add_anniversary).millisecond = System.currentTimeMillis() + 10 * day
        dialog.findViewById<EditText>(R.id.et_add_anniversary_input).setText("Trip")
        dialog.findViewById<View>(R.id.cv_dialog_add_anniversary_affirm).performClick()
        assertEquals("10" to "days until", activity.rows()["Trip"])

        // a confirmed long press deletes it, and it stays deleted
        val rv = activity.findViewById<RecyclerView>(R.id.rv_anniversary_content)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_item_anniversary_name).text == "Trip" }.performLongClick()
        // The row leaves the list at once, but the stored list is polled through SPUtils until it
        // no longer holds Trip.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
        assertFalse("Trip" in activity.rows())
        waitUntil { SPUtils().getAnniversary(activity)!!.none { it?.name == "Trip" } }
    }

    private fun pick(activity: HandheldBulletScreenActivity, swatch: Int, color: String) {
        activity.findViewById<View>(swatch).performClick()
        // Searches the dialog's view tree depth-first for the first GridColorPicker.
        fun find(v: View): GridColorPicker? = v as? GridColorPicker
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Invoking the picker's onColorChanged callback directly passes the hex string without
        // touching the grid. The !! calls fail the test if there is no picker or no callback.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.onColorChanged!!.invoke(color)
    }

    @Test
    fun bulletScreenShowsTheTextInTheChosenColours() {
        val activity = Robolectric.setupActivity(HandheldBulletScreenActivity::class.java)
        activity.findViewById<View>(R.id.mcv_handheld_bullet_screen_show).performClick()
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())

        activity.findViewById<EditText>(R.id.et_handheld_bullet_screen).setText("Hello")
        pick(activity, R.id.cv_handheld_bullet_screen_size_bg, "#FF0000")
        pick(activity, R.id.cv_handheld_bullet_screen_color_bg, "#FFFF00")
        activity.findViewById<View>(R.id.mcv_handheld_bullet_screen_show).performClick()
        // nextStartedActivity is the intent sent by the show button, and it is then used to build
        // ScrollTextActivity directly.
        val intent: Intent = shadowOf(activity).nextStartedActivity
        // slider defaults from the layout: size 140, speed 10 sent as 13 - 10
        assertEquals(140f, intent.getFloatExtra("textSize", 0f))
        assertEquals(3L, intent.getLongExtra("rollingSpeed", 0))

        val scroll = Robolectric.buildActivity(ScrollTextActivity::class.java, intent).setup().get()
        val marquee = scroll.findViewById<SimpleMarqueeView>(R.id.tv_scroll_text)
        assertEquals("Hello", field<String>(marquee, "text"))
        // The first picked colour ends up as the marquee's paint colour, and the second as the
        // background's ColorDrawable.
        assertEquals(Color.RED, field<Paint>(marquee, "paint").color)
        assertEquals(Color.YELLOW, (scroll.findViewById<View>(R.id.fl_scroll_text_bg).background as ColorDrawable).color)
    }
}
