/*
 * Takes a selected first-payment date string for the combined loan, shows it as given, and parses
 * its year and month into the activity's combinedFirstTime fields.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class FirstTimeDateAction(private val activity: MortgageCalculatorActivity) :
    (String) -> Unit {
    override fun invoke(selectedDate: String) {
        val firstTimeTextView =
            activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_first)
        firstTimeTextView.text = selectedDate
        val regex = Regex("(\\d{4})年(\\d{2})月")
        val matchResult = regex.find(selectedDate)
        // The text is shown even when parsing fails; a single-digit month does not match, so both
        // fields keep their earlier values.
        matchResult?.let {
            activity.combinedFirstTimeYear = it.groupValues[1].toInt()
            activity.combinedFirstTimeMonth = it.groupValues[2].toInt()
        }
    }
}
