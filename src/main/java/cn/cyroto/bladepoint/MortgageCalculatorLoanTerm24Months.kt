/*
 * A callback that sets the provident fund loan term to 24 monthly periods, shown as the label "2
 * years (24 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm24Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "2年(24期)"
            housingFundTime = 24
        }
    }
}
