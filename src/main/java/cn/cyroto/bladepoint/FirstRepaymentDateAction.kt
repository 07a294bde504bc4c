/*
 * Shows the chosen first repayment date and copies its year and month into the activity's fields.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class FirstRepaymentDateAction(val activity: MortgageCalculatorActivity) : (String) -> Unit {
    override fun invoke(selectedDate: String) {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_first).apply {
            text = selectedDate
        }
        //正则表达式解析年份和月份
        val pattern = "(\\d{4})年(\\d{2})月"
        // The month must be written with two digits, so a one-digit month finds no match.
        val result = Regex(pattern).find(selectedDate)
        // With no match, the stored year and month keep their previous values.
        if (result != null) {
            val (year, month) = result.destructured
            activity.commercialFirstTimeYear = year.toInt()
            activity.commercialFirstTimeMonth = month.toInt()
        }
    }
}
