/*
 * Shows the picked date in the provident fund first-time field and stores its four-digit year and
 * two-digit month on the activity.
 */
package cn.cyroto.bladepoint

import android.widget.TextView
import kotlin.text.Regex

class FirstTimeInputHandler(private val activity: MortgageCalculatorActivity) : Function1<String, Unit> {
    override fun invoke(selectedDate: String) {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_first).text = selectedDate
        val pattern = "(\\d{4})年(\\d{2})月"
        val regex = Regex(pattern)
        // If the text does not match, for example a one-digit month, the label still changes but
        // the stored year and month keep their old values.
        regex.find(selectedDate)?.also { matchResult ->
            activity.housingFundFirstTimeYear = matchResult.groupValues[1].toInt()
            activity.housingFundFirstTimeMonth = matchResult.groupValues[2].toInt()
        }
    }
}
