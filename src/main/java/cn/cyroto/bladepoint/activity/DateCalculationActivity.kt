/*
 * Runs a two-part date calculator: one part counts the days between two picked dates, the other
 * adds a picked number of days to a start date. Each picker callback stores its value in a string
 * field and shows it. It runs the matching calculation only once the partner field is non-empty,
 * so the two values can be picked in either order. Picking a value again recomputes the result,
 * which is written into a result view that is made visible at that point.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import com.gyf.immersionbar.ImmersionBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class DateCalculationActivity : AppCompatActivity() {

    /**
     * These four fields hold the raw picker results; an empty string means not yet picked, and
     * that is the only test that gates the calculations.
     */
    private var differenceStartDate = ""
    private var differenceEndDate = ""
    private var estimationStart = ""
    private var estimationInterval = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_date_calculation)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_date_calculation_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true).init()
    }

    /**
     * Each picker click creates a fresh DialogUtils and passes a callback that updates one field
     * and its label, then tries the calculation.
     */
    private fun onClick() {

        findViewById<CardView>(R.id.cv_date_calculation_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_date_calculation_difference_start).setOnClickListener {
            DialogUtils().showDateDialog(this, getString(R.string.start_date)) {
                differenceStartDate = it
                findViewById<TextView>(R.id.tv_date_calculation_difference_start).text = it
                if (!TextUtils.isEmpty(differenceEndDate)) {
                    differenceDate()
                }
            }
        }

        findViewById<TextView>(R.id.tv_date_calculation_difference_end).setOnClickListener {
            DialogUtils().showDateDialog(this, getString(R.string.end_date)) {
                differenceEndDate = it
                findViewById<TextView>(R.id.tv_date_calculation_difference_end).text = it
                if (!TextUtils.isEmpty(differenceStartDate)) {
                    differenceDate()
                }
            }
        }

        findViewById<TextView>(R.id.tv_date_calculation_estimation_start).setOnClickListener {
            DialogUtils().showDateDialog(this, getString(R.string.start_date)) {
                estimationStart = it
                findViewById<TextView>(R.id.tv_date_calculation_estimation_start).text = it
                if (!TextUtils.isEmpty(estimationInterval)) {
                    estimationDate()
                }
            }
        }

        findViewById<TextView>(R.id.tv_date_calculation_estimation_interval).setOnClickListener {
            // The interval picker offers only 1 to 365, so estimationInterval always holds a
            // positive integer string and the toInt call in estimationDate can rely on it.
            val dataList = (1..365).toList()
            DialogUtils().showNumberDialog(this, getString(R.string.interval_days), dataList) {
                estimationInterval = it.toString()
                findViewById<TextView>(R.id.tv_date_calculation_estimation_interval).text =
                    "$it ${getString(R.string.day)}"
                if (!TextUtils.isEmpty(estimationStart)) {
                    estimationDate()
                }
            }
        }

    }

    private fun differenceDate() {
        // Parsing needs strings in yyyy-MM-dd form; any other text makes parse throw
        // ParseException.
        val format = SimpleDateFormat("yyyy-MM-dd")
        format.timeZone = TimeZone.getTimeZone("UTC")
        val startDate = format.parse(differenceStartDate)
        val endDate = format.parse(differenceEndDate)
        // Whole days by integer division of the millisecond gap, truncated toward zero; an end
        // date before the start gives a negative count. Example: 2024-01-01 to 2024-01-31 is
        // 2,592,000,000 ms / 86,400,000 = 30. Both dates are parsed in UTC, so the gap is always a
        // whole number of days.
        val difference = ((endDate.time - startDate.time) / DateUtils.DAY_IN_MILLIS).toInt()
        findViewById<TextView>(R.id.tv_date_calculation_difference_result).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.tv_date_calculation_difference_result).text =
            getString(R.string.difference_date_result, difference.toString())
    }

    private fun estimationDate() {
        // Parsing and formatting share one formatter in the device's default time zone, so the
        // shown date is the calendar date in that zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val startDate = format.parse(estimationStart)
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        // Adding to DAY_OF_YEAR carries into later months and years, for example 2024-12-20 plus
        // 15 days gives 2025-01-04.
        calendar.add(Calendar.DAY_OF_YEAR, estimationInterval.toInt())
        val endDate = calendar.time
        val result = format.format(endDate)
        findViewById<TextView>(R.id.tv_date_calculation_estimation_result).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.tv_date_calculation_estimation_result).text =
            getString(R.string.estimation_date_result, result)
    }

    /**
     * The slide-out animation plays on every finish() call, including the one made by the back
     * card.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
