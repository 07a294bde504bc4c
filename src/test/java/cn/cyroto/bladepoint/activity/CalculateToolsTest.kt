/*
 * Drives four calculator screens through their real views under Robolectric and checks the text
 * they show: a number-base keypad, a date difference and date-after-interval screen, a body mass
 * index form, and a colour code converter. Each test sets up its own activity, taps views with
 * performClick or raw touch events, and reads TextViews back. Two extension helpers, key and
 * pickDate, hide how a keypad button or a date dialog is reached, and both must be called on an
 * activity that is already set up. The date test changes the JVM's default time zone and restores
 * it in a finally block, so later tests parse dates as before.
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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.itheima.wheelpicker.WheelPicker
import com.loper7.date_time_picker.DateTimePicker
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CalculateToolsTest {

    /**
     * Finds the clickable card of the keypad button whose label equals text. Measuring and laying
     * out the RecyclerView first is what creates its child rows; without that, childCount is 0 and
     * first throws NoSuchElementException. Only rows that fit in the 1000 by 2000 box are
     * searched, so a label outside it also throws.
     */
    private fun NumberBaseConversionActivity.key(text: String): View {
        val keypad = findViewById<RecyclerView>(R.id.rv_number_base_conversion)
        keypad.measure(0, 0)
        keypad.layout(0, 0, 1000, 2000)
        return (0 until keypad.childCount).map { keypad.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_item_number_base_conversion).text == text }
            .findViewById(R.id.mcv_item_number_base_conversion)
    }

    @Test
    fun binaryInputShowsEveryBase() {
        val activity = Robolectric.setupActivity(NumberBaseConversionActivity::class.java)
        // Four 1s give binary 1111, which is 15 in decimal, 17 in octal and F in hex, as the next
        // four checks expect.
        listOf("1", "1", "1", "1").forEach { activity.key(it).performClick() }
        fun shown(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("1111", shown(R.id.tv_number_base_conversion_binary_input))
        assertEquals("17", shown(R.id.tv_number_base_conversion_octal_input))
        assertEquals("15", shown(R.id.tv_number_base_conversion_decimal_system_input))
        assertEquals("F", shown(R.id.tv_number_base_conversion_hexadecimal_input))
        // keys outside the base are disabled, DEL drops the last digit
        assertFalse(activity.key("2").isEnabled)
        // Dropping the last digit leaves 111, so the decimal field shows 7.
        activity.key("DEL").performClick()
        assertEquals("7", shown(R.id.tv_number_base_conversion_decimal_system_input))
    }

    @Test
    fun hexInputConverts() {
        val activity = Robolectric.setupActivity(NumberBaseConversionActivity::class.java)
        // Switches the input base to hex before typing, so F is accepted; FF is 15×16+15 = 255, or
        // eight binary 1s.
        activity.findViewById<View>(R.id.tv_number_base_conversion_hexadecimal).performClick()
        listOf("F", "F").forEach { activity.key(it).performClick() }
        assertEquals("255", activity.findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system_input).text.toString())
        assertEquals("11111111", activity.findViewById<TextView>(R.id.tv_number_base_conversion_binary_input).text.toString())
    }

    /**
     * Opens the date dialog behind field, sets its picker to midnight of date and confirms. The
     * SimpleDateFormat is built on every call, so it parses in whatever default time zone is set
     * at that moment. The date must be yyyy-MM-dd, or parse throws.
     */
    private fun DateCalculationActivity.pickDate(field: Int, date: String) {
        findViewById<View>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<DateTimePicker>(R.id.dtp_dialog_date).millisecond =
            SimpleDateFormat("yyyy-MM-dd").parse(date)!!.time
        dialog.findViewById<View>(R.id.cv_dialog_date_affirm).performClick()
    }

    @Test
    fun daysBetweenTwoDates() {
        val activity = Robolectric.setupActivity(DateCalculationActivity::class.java)
        activity.pickDate(R.id.tv_date_calculation_difference_start, "2024-01-01")
        activity.pickDate(R.id.tv_date_calculation_difference_end, "2024-01-31")
        // The first and the last day of a 31-day month are 30 days apart.
        assertEquals(activity.getString(R.string.difference_date_result, "30"),
            activity.findViewById<TextView>(R.id.tv_date_calculation_difference_result).text.toString())
        // where the clocks go forward in between, the month still has all its days
        val zone = TimeZone.getDefault()
        try {
            // The zone is set before the next two picks, so both dates are parsed as local
            // midnights there. The month picked has 31 days, but with the clocks going forward
            // once it spans only 31×24−1 = 743 hours. A count that divided elapsed hours by 24
            // would floor 30.96 to 30 instead of the expected 31.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            activity.pickDate(R.id.tv_date_calculation_difference_start, "2024-03-01")
            activity.pickDate(R.id.tv_date_calculation_difference_end, "2024-04-01")
            assertEquals(activity.getString(R.string.difference_date_result, "31"),
                activity.findViewById<TextView>(R.id.tv_date_calculation_difference_result).text.toString())
        } finally {
            // The default zone is JVM-wide, so restoring it keeps later tests in this run from
            // parsing in the changed zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun dateAfterAnIntervalPickedOnTheWheel() {
        val activity = Robolectric.setupActivity(DateCalculationActivity::class.java)
        // The start is picked so that adding 5 days crosses into the next year, as the expected
        // result shows.
        activity.pickDate(R.id.tv_date_calculation_estimation_start, "2024-12-30")
        activity.findViewById<View>(R.id.tv_date_calculation_estimation_interval).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val wheel = dialog.findViewById<WheelPicker>(R.id.wp_dialog_number_content)
        // Runs pending main-looper work so the dialog's wheel is laid out and has a height before
        // touch positions are computed from it.
        shadowOf(Looper.getMainLooper()).idle()
        // a tap two rows below the middle brings "3" in, a second one "5"
        repeat(2) {
            // Half the height plus two fifths of it, which is two rows below the middle if the
            // wheel shows five rows; on a 500 px wheel the tap lands at y = 450.
            val y = wheel.height / 2f + wheel.height / 5f * 2
            val time = SystemClock.uptimeMillis()
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, y, 0))
            // Twenty 50 ms steps give the wheel one second of looper time, and computeScroll
            // advances its scroller each step, so the scroll settles before the next tap.
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); wheel.computeScroll() }
        }
        // Confirming applies the value now under the wheel, 5, as the interval in days.
        dialog.findViewById<View>(R.id.cv_dialog_number_affirm).performClick()
        assertEquals(activity.getString(R.string.estimation_date_result, "2025-01-04"),
            activity.findViewById<TextView>(R.id.tv_date_calculation_estimation_result).text.toString())
    }

    @Test
    fun bodyMassIndexAndItsRange() {
        val activity = Robolectric.setupActivity(BodyMassCalculationActivity::class.java)
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_age).setText("30")
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_stature).setText("175")
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_weight1).setText("70")
        // With 175 cm and 70 kg the index is 70 / 1.75² = 22.857, shown as 22.86.
        activity.findViewById<View>(R.id.cv_body_mass_calculation_start).performClick()
        assertEquals("22.86", activity.findViewById<TextView>(R.id.tv_body_mass_calculation_result).text.toString())
        assertEquals(activity.getString(R.string.normal), activity.findViewById<TextView>(R.id.tv_body_mass_calculation_scale).text.toString())
        // The bounds are 18.5 and 24 times 1.75² = 3.0625, that is 56.656 and 73.5, printed to two
        // decimals.
        assertEquals("56.66 ~ 73.50kg", activity.findViewById<TextView>(R.id.tv_body_mass_calculation_suggest_weight).text.toString())
    }

    @Test
    fun bodyMassRefusesMissingFieldsAndChildren() {
        val activity = Robolectric.setupActivity(BodyMassCalculationActivity::class.java)
        // Pressing start with every field empty is refused before any calculation.
        activity.findViewById<View>(R.id.cv_body_mass_calculation_start).performClick()
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        // Age 10 with otherwise valid numbers is rejected with a different message, and the result
        // panel stays hidden.
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_age).setText("10")
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_stature).setText("140")
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_weight1).setText("35")
        activity.findViewById<View>(R.id.cv_body_mass_calculation_start).performClick()
        assertEquals(activity.getString(R.string.not_bmi), latestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ly_body_mass_calculation_result).visibility)
        // a stature of 0 (a lone decimal point, as the number keyboard lets through) has no index
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_age).setText("30")
        activity.findViewById<EditText>(R.id.et_body_mass_calculation_stature).setText(".")
        // The age goes back to 30 so only the stature can cause the refusal; the message is the
        // same one given for empty fields.
        activity.findViewById<View>(R.id.cv_body_mass_calculation_start).performClick()
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ly_body_mass_calculation_result).visibility)
    }

    @Test
    fun hexColourFillsRgbCmykAndHsv() {
        val activity = Robolectric.setupActivity(ColorCodeConversionActivity::class.java)
        // Typing ff0000 fills the other fields, but the conversion may finish later, so the test
        // waits until the RGB field has text before reading any of them.
        activity.findViewById<EditText>(R.id.et_color_conversion_hex).setText("ff0000")
        val rgb = activity.findViewById<EditText>(R.id.et_color_conversion_rgb)
        waitUntil { rgb.text.isNotEmpty() }
        assertEquals("255,0,0", rgb.text.toString())
        // Pure red is C 0, M 100, Y 100, K 0 in percent, and hue 0 with saturation and value 1 in
        // HSV.
        assertEquals("0,100,100,0", activity.findViewById<EditText>(R.id.et_color_conversion_cmyk).text.toString())
        assertEquals("0.0,1.0,1.0", activity.findViewById<EditText>(R.id.et_color_conversion_hsv).text.toString())
    }

    @Test
    fun cmykColourFillsHex() {
        val activity = Robolectric.setupActivity(ColorCodeConversionActivity::class.java)
        // The other direction: CMYK in percent gives the lowercase hex ff0000 and, from it, the
        // RGB triple.
        activity.findViewById<EditText>(R.id.et_color_conversion_cmyk).setText("0,100,100,0")
        val hex = activity.findViewById<EditText>(R.id.et_color_conversion_hex)
        waitUntil { hex.text.isNotEmpty() }
        assertEquals("ff0000", hex.text.toString())
        assertEquals("255,0,0", activity.findViewById<EditText>(R.id.et_color_conversion_rgb).text.toString())
    }
}
