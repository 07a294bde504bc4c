/*
 * A callback that sets the provident fund loan term to 240 monthly periods, shown as the label "20
 * years (240 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm240Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "20年(240期)"
            housingFundTime = 240
        }
    }
}
