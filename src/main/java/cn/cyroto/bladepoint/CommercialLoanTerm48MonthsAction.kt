/*
 * Selects a commercial loan term of 48 monthly periods by updating the term label and
 * commercialTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialLoanTerm48MonthsAction(private val activity: MortgageCalculatorActivity) :
    () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text =
            "4年(48期)"
        activity.commercialTime = 48
    }
}
