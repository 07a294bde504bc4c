// Stand-in for the DateTimePicker library (com.github.loperSeven:DateTimePicker), which no
// package registry here serves. A row of android.widget.NumberPicker columns (year, month,
// day, hour, minute, second); the day column's range follows the chosen year and month.
package com.loper7.date_time_picker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** One column per DateTimeConfig type, indexed by that type. */
    private val columns: List<NumberPicker> = List(6) { NumberPicker(context) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val ranges = listOf(1900..2100, 1..12, 1..31, 0..23, 0..59, 0..59)
        columns.forEachIndexed { type, column ->
            column.minValue = ranges[type].first
            column.maxValue = ranges[type].last
            // Typing into the column would pop up the keyboard; the wheel alone is enough.
            column.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            column.wrapSelectorWheel = type != DateTimeConfig.YEAR
            addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        val followMonth = NumberPicker.OnValueChangeListener { _, _, _ -> updateDayRange() }
        columns[DateTimeConfig.YEAR].setOnValueChangedListener(followMonth)
        columns[DateTimeConfig.MONTH].setOnValueChangedListener(followMonth)
    }

    /**
     * The chosen date and time in epoch milliseconds (device time zone, whole seconds). Columns
     * hidden by setDisplayType still count with the values they hold (at first, the current
     * time's). Setting it moves every column.
     */
    var millisecond: Long
        get() {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.set(
                columns[DateTimeConfig.YEAR].value,
                columns[DateTimeConfig.MONTH].value - 1,
                columns[DateTimeConfig.DAY].value,
                columns[DateTimeConfig.HOUR].value,
                columns[DateTimeConfig.MIN].value,
                columns[DateTimeConfig.SECOND].value
            )
            return calendar.timeInMillis
        }
        set(value) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = value
            val year = calendar.get(Calendar.YEAR)
            val yearColumn = columns[DateTimeConfig.YEAR]
            if (year < yearColumn.minValue) yearColumn.minValue = year
            if (year > yearColumn.maxValue) yearColumn.maxValue = year
            yearColumn.value = year
            columns[DateTimeConfig.MONTH].value = calendar.get(Calendar.MONTH) + 1
            updateDayRange()
            columns[DateTimeConfig.DAY].value = calendar.get(Calendar.DAY_OF_MONTH)
            columns[DateTimeConfig.HOUR].value = calendar.get(Calendar.HOUR_OF_DAY)
            columns[DateTimeConfig.MIN].value = calendar.get(Calendar.MINUTE)
            columns[DateTimeConfig.SECOND].value = calendar.get(Calendar.SECOND)
        }

    init {
        millisecond = System.currentTimeMillis()
    }

    /**
     * Shows only the columns whose DateTimeConfig types are listed (e.g. intArrayOf(0, 1, 2)
     * for year, month, day); null or an empty array shows all six.
     */
    fun setDisplayType(types: IntArray?) {
        columns.forEachIndexed { type, column ->
            val shown = types == null || types.isEmpty() || type in types
            column.visibility = if (shown) VISIBLE else GONE
        }
    }

    private fun updateDayRange() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(columns[DateTimeConfig.YEAR].value, columns[DateTimeConfig.MONTH].value - 1, 1)
        // NumberPicker pulls the value back into range itself when the maximum shrinks.
        columns[DateTimeConfig.DAY].maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
