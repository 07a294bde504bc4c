/*
 * Selects a commercial loan term of 132 monthly periods by updating the term label and the
 * activity's commercialTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialLoanTerm132MonthsAction(private val activity: MortgageCalculatorActivity) :
    () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text =
            "11年(132期)"
        activity.commercialTime = 132
    }
}
