/*
 * A callback that sets the provident fund loan term to 360 monthly periods, shown as the label "30
 * years (360 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm360Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "30年(360期)"
            housingFundTime = 360
        }
    }
}
