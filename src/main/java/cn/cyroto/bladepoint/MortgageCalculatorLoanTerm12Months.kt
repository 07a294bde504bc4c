/*
 * A callback that sets the provident fund loan term to 12 monthly periods, shown as the label "1
 * year (12 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm12Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "1年(12期)"
            housingFundTime = 12
        }
    }
}
