/*
 * A callback that sets the provident fund loan term to 84 monthly periods, shown as the label "7
 * years (84 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm84Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "7年(84期)"
            housingFundTime = 84
        }
    }
}
