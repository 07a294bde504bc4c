/*
 * A callback that sets the provident fund loan term to 60 monthly periods, shown as the label "5
 * years (60 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm60Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "5年(60期)"
            housingFundTime = 60
        }
    }
}
