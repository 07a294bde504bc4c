/*
 * A callback that sets the provident fund loan term to 204 monthly periods, shown as the label "17
 * years (204 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm204Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "17年(204期)"
            housingFundTime = 204
        }
    }
}
