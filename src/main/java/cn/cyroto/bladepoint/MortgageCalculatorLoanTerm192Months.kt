/*
 * A callback that sets the provident fund loan term to 192 monthly periods, shown as the label "16
 * years (192 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm192Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "16年(192期)"
            housingFundTime = 192
        }
    }
}
