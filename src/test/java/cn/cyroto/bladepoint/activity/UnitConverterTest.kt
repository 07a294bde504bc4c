/*
 * Drives UnitConverterActivity under Robolectric as a user would, then checks the text it shows.
 * choose opens an option sheet, re-lays out its list until a row with the wanted name exists, and
 * clicks that row. convert picks the input side, clears it, taps keypad digits and "=", joins the
 * worker threads that click started, and drains the main looper so their posted result shows.
 * Category and unit picks persist between calls within a test.
 */
package cn.cyroto.bladepoint.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UnitConverterTest {

    private fun UnitConverterActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps [opener], then the option named [name] in the sheet (lists fill on a worker thread). */
    private fun UnitConverterActivity.choose(opener: Int, name: String) {
        findViewById<View>(opener).performClick()
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_dialog_options)
        lateinit var option: View
        waitUntil {
            // The list fills on a worker thread, so each poll lays it out again to turn new items
            // into child views. The 20000 px height lets a long list bind all its rows, since
            // RecyclerView only creates children that fit.
            rv.measure(0, 0)
            rv.layout(0, 0, 1000, 20000)
            (0 until rv.childCount).map { rv.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_item_option_name).text == name }
                ?.also { option = it } != null
        }
        option.findViewById<View>(R.id.ly_item_option).performClick()
    }

    /** Clears the side whose input is [from], types [keys], taps "=", returns what the other side shows. */
    private fun UnitConverterActivity.convert(from: Int, keys: String, to: Int): String {
        // The tapped side takes the keypad input and AC then empties it, so digits from an earlier
        // conversion never leak into this value.
        findViewById<View>(from).performClick()
        findViewById<View>(R.id.cv_unit_converter_ac).performClick()
        // '7' maps to the id named cv_unit_converter_7, and '.' maps to the point key; getValue
        // throws for any other character, so keys may hold only digits and '.'.
        val ids = mapOf('.' to R.id.cv_unit_converter_point) +
            (0..9).associate { '0' + it to resources.getIdentifier("cv_unit_converter_$it", "id", packageName) }
        keys.forEach { findViewById<View>(ids.getValue(it)).performClick() }
        // Threads alive before "=" are noted so that only those the click starts are joined.
        val before = Thread.getAllStackTraces().keys
        findViewById<View>(R.id.cv_unit_converter_equal).performClick()
        // "=" converts on a worker thread that posts the result
        (Thread.getAllStackTraces().keys - before).filter { it.name.startsWith("Thread-") }.forEach { it.join(10_000) }
        // The result is posted to the main looper; until the looper is idled, text(to) still shows
        // the old value.
        shadowOf(Looper.getMainLooper()).idle()
        return text(to)
    }

    private val exchange = R.id.tv_unit_converter_exchange_input
    private val hold = R.id.tv_unit_converter_hold_input

    @Test
    fun convertsEitherSideAndTheCategoryLabelFollows() {
        val activity = Robolectric.setupActivity(UnitConverterActivity::class.java)
        // The default category has km on the hold side and m on the exchange side, so 1 km reads
        // 1000 and 1500 m reads 1.5.
        assertEquals("1000", activity.convert(hold, "1", exchange)) // 1 km → m
        assertEquals("1.5", activity.convert(exchange, "1500", hold)) // 1500 m → km
        activity.choose(R.id.ly_unit_converter_mode, activity.getString(R.string.speed))
        assertEquals(activity.getString(R.string.speed), activity.text(R.id.tv_unit_converter_mode))
        // 1 m/s × 3600 ÷ 1000 = 3.6 km/h.
        assertEquals("3.6", activity.convert(exchange, "1", hold)) // 1 m/s → km/h
    }

    @Test
    fun temperatureOffsetsAreExact() {
        val activity = Robolectric.setupActivity(UnitConverterActivity::class.java)
        activity.choose(R.id.ly_unit_converter_mode, activity.getString(R.string.temperature))
        // 0 × 9/5 + 32 = 32, printed without ".0".
        assertEquals("32", activity.convert(exchange, "0", hold)) // 0 ℃ → ℉
        activity.choose(R.id.cv_unit_converter_exchange, activity.getString(R.string.k_unit))
        activity.choose(R.id.cv_unit_converter_hold, activity.getString(R.string.c_unit))
        // Comparing exact strings fails on any floating-point tail, such as 273.15000000000003, in
        // either direction.
        assertEquals("0", activity.convert(exchange, "273.15", hold))
        assertEquals("273.15", activity.convert(hold, "0", exchange))
    }

    @Test
    fun unitsPickedOnEitherSide() {
        val activity = Robolectric.setupActivity(UnitConverterActivity::class.java)
        activity.choose(R.id.ly_unit_converter_mode, activity.getString(R.string.time))
        activity.choose(R.id.cv_unit_converter_exchange, activity.getString(R.string.h))
        activity.choose(R.id.cv_unit_converter_hold, activity.getString(R.string.s))
        assertEquals("3600", activity.convert(exchange, "1", hold))
        activity.choose(R.id.ly_unit_converter_mode, activity.getString(R.string.area))
        assertEquals(activity.getString(R.string.area), activity.text(R.id.tv_unit_converter_mode))
        activity.choose(R.id.cv_unit_converter_exchange, activity.getString(R.string.sq_mi))
        activity.choose(R.id.cv_unit_converter_hold, activity.getString(R.string.acre))
        // the code's acre is 4046.856 m², hence the tail
        assertEquals("640.0000668014874", activity.convert(exchange, "1", hold))
    }
}
