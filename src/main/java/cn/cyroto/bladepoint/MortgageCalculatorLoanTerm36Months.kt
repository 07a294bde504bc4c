/*
 * A callback that sets the provident fund loan term to 36 monthly periods, shown as the label "3
 * years (36 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm36Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "3年(36期)"
            housingFundTime = 36
        }
    }
}
