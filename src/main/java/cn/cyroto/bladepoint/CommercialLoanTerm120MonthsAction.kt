/*
 * Selects a commercial loan term of 120 monthly periods by updating the term label and the
 * activity's commercialTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialLoanTerm120MonthsAction(private val activity: MortgageCalculatorActivity) :
    () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text =
            "10年(120期)"
        activity.commercialTime = 120
    }
}
