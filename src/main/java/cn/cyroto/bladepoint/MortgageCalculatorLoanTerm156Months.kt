/*
 * A callback that sets the provident fund loan term to 156 monthly periods, shown as the label "13
 * years (156 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm156Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "13年(156期)"
            housingFundTime = 156
        }
    }
}
