/*
 * A callback that sets the provident fund loan term to 120 monthly periods, shown as the label "10
 * years (120 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm120Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "10年(120期)"
            housingFundTime = 120
        }
    }
}
