/*
 * A callback that sets the provident fund loan term to 132 monthly periods, shown as the label "11
 * years (132 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm132Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "11年(132期)"
            housingFundTime = 132
        }
    }
}
