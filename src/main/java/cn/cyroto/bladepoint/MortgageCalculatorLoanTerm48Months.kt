/*
 * A callback that sets the provident fund loan term to 48 monthly periods, shown as the label "4
 * years (48 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm48Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "4年(48期)"
            housingFundTime = 48
        }
    }
}
