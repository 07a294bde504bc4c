/*
 * A callback that sets the provident fund loan term to 300 monthly periods, shown as the label "25
 * years (300 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm300Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "25年(300期)"
            housingFundTime = 300
        }
    }
}
