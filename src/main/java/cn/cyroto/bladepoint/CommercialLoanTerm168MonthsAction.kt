/*
 * Selects a commercial loan term of 168 monthly periods by updating the term label and the
 * activity's commercialTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialLoanTerm168MonthsAction(private val activity: MortgageCalculatorActivity) :
    () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text =
            "14年(168期)"
        activity.commercialTime = 168
    }
}
