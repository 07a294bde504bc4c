/*
 * A callback that sets the provident fund loan term to 228 monthly periods, shown as the label "19
 * years (228 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm228Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "19年(228期)"
            housingFundTime = 228
        }
    }
}
