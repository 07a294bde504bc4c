/*
 * A callback that sets the provident fund loan term to 144 monthly periods, shown as the label "12
 * years (144 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm144Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "12年(144期)"
            housingFundTime = 144
        }
    }
}
