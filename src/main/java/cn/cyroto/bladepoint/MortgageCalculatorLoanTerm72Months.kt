/*
 * A callback that sets the provident fund loan term to 72 monthly periods, shown as the label "6
 * years (72 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm72Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "6年(72期)"
            housingFundTime = 72
        }
    }
}
