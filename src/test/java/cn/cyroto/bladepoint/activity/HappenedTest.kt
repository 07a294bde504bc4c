/*
 * Tests for the screen that shows hot lists under today's date, against StandInServer. Each test
 * starts the activity and then advances the main looper in 200 ms steps until the loading dialog
 * closes. That dialog closes once all six sections have answered or failed. The tests then read
 * each section's laid-out rows, its failure text, its details screen, the share intent and the
 * lunar date conversion.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.LunarDateUtil
import cn.cyroto.bladepoint.waitUntil
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The hot lists under today's date, against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner::class)
class HappenedTest {

    @Before
    fun startServer() = StandInServer.start()

    /**
     * The server is stopped and started again after each test, so a test that stopped it leaves it
     * running again for the next one.
     */
    @After
    fun restartServer() {
        StandInServer.stop()
        StandInServer.start()
    }

    /**
     * Suffixes of the view ids for each section, in the order the lists are checked; index 0 and
     * index 5 are asserted by position below.
     */
    private val sections = listOf("wei_bo", "dou_yin", "bili_bili", "zhi_hu", "csdn", "bai_du")

    /**
     * Looks up a view id by field name through reflection on R.id; a missing name throws instead
     * of returning a value.
     */
    private fun id(name: String) = R.id::class.java.getField(name).getInt(null)

    /** The laid-out rows of a list, each as "title|heat". */
    private fun rows(list: RecyclerView): List<String> {
        // Measure specs of 0 mean unspecified, and the 20000 px tall layout bounds let every row
        // of these lists be attached, so childCount covers the whole list.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 20000)
        return (0 until list.childCount).map { i -> list.getChildAt(i).let {
            it.findViewById<TextView>(R.id.tv_item_hot_search_title).text.toString() + "|" +
                it.findViewById<TextView>(R.id.tv_item_hot_search_heat).text
        } }
    }

    /**
     * Each check of the waitUntil condition advances the main looper by 200 ms before it reads the
     * dialog state.
     */
    private fun loadedHappened(): HappenedActivity {
        val activity = Robolectric.setupActivity(HappenedActivity::class.java)
        // the dialog closes on a 200 ms poll once all six have answered
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); !ShadowDialog.getLatestDialog().isShowing }
        return activity
    }

    @Test
    fun sixListsOfTenUnderTodaysDate() {
        val activity = loadedHappened()
        val today = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the +1 before the conversion.
        val lunar = LunarDateUtil.solar2lunar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))!!
        // The lunar label is 农历 followed by the month name and the day name.
        assertEquals("农历${lunar.iMonthCn}${lunar.iDayCn}", activity.findViewById<TextView>(R.id.tv_happened_lunar).text.toString())
        assertEquals("${today.get(Calendar.MONTH) + 1}月${today.get(Calendar.DAY_OF_MONTH)}日",
            activity.findViewById<TextView>(R.id.tv_happened_month_day).text.toString())
        val lists = sections.map { rows(activity.findViewById(id("rv_happened_$it"))) }
        // Every section is cut down to ten rows.
        assertEquals(List(6) { 10 }, lists.map { it.size })
        assertEquals("1. 冬季降温注意保暖|234.6w", lists[0][0])
        assertEquals("1. 多地迎来今冬首场降雪|487.7w", lists[5][0]) // Baidu's pinned entry is left out
        // No section shows its failure text when the server answers.
        assertTrue(sections.none { activity.findViewById<View>(id("tv_happened_${it}_fail")).visibility == View.VISIBLE })
    }

    @Test
    fun withoutServerEachSectionShowsItsFailText() {
        // With the server stopped, every request fails, but the dialog still closes because every
        // section has answered with a failure.
        StandInServer.stop()
        val activity = loadedHappened()
        sections.forEach {
            assertEquals(View.VISIBLE, activity.findViewById<View>(id("tv_happened_${it}_fail")).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(id("rv_happened_$it")).visibility)
        }
        // a failed section opens nothing
        activity.findViewById<View>(R.id.ly_happened_zhi_hu).performClick()
        // Clicking a failed section starts no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun sectionOpensItsFullListAndItemOpensTheBrowser() {
        val activity = loadedHappened()
        activity.findViewById<View>(R.id.ly_happened_zhi_hu).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The details screen is built from the intent the section click started, so it gets the
        // section's extras.
        val details = Robolectric.buildActivity(HappenedDetailsActivity::class.java, started).setup().get()
        val type = details.findViewById<TextView>(R.id.tv_happened_details_type)
        assertEquals(details.getString(R.string.zhi_hu_hot), type.text.toString())
        assertEquals(Color.parseColor("#1772F6"), type.currentTextColor)
        val list = details.findViewById<RecyclerView>(R.id.rv_happened_details)
        // The details list holds twelve rows, more than the ten on the main screen.
        assertEquals(12, rows(list).size)
        assertEquals("1. 如何看待城市冬季供暖的新变化？|1234 w", rows(list)[0]) // the served "1234 万热度" keeps its space
        val first = list.getChildAt(0)
        assertEquals("今年多地供暖时间提前，居民体感有何不同。",
            first.findViewById<TextView>(R.id.tv_item_hot_search_excerpt).text.toString())
        // Clicking an item's background starts an ACTION_VIEW intent for the item's link.
        first.findViewById<View>(R.id.fl_item_hot_search_bg).performClick()
        val browser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.zhihu.com/question/600000", browser.dataString)
    }

    @Test
    fun shareSendsThePicture() {
        val activity = loadedHappened()
        activity.findViewById<View>(R.id.iv_happened_share).performClick()
        // Sharing starts a chooser; the ACTION_SEND intent with the PNG type is read from its
        // EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
    }

    @Test
    fun lunarDatesOfKnownDays() {
        // Joins the month name and day name, or returns null when solar2lunar has no result for
        // that day.
        fun lunar(y: Int, m: Int, d: Int) = LunarDateUtil.solar2lunar(y, m, d)?.let { it.iMonthCn + it.iDayCn }
        assertEquals("正月初一", lunar(2024, 2, 10)) // Spring Festival
        assertEquals("腊月三十", lunar(2024, 2, 9))
        assertEquals("腊月廿九", lunar(2025, 1, 28)) // a year with no 30th of the twelfth month
        assertEquals("八月十五", lunar(2024, 9, 17)) // Mid-Autumn
        assertEquals("闰二月初一", lunar(2023, 3, 22))
        assertEquals("闰六月初十", lunar(2025, 8, 3))
        assertEquals("闰冬月初一", lunar(2033, 12, 22))
        assertEquals("正月初一", lunar(1900, 1, 31))
        // A day before the earliest day the conversion covers gives null.
        assertNull(lunar(1900, 1, 30))
    }
}
