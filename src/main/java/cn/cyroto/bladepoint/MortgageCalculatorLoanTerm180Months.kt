/*
 * A callback that sets the provident fund loan term to 180 monthly periods, shown as the label "15
 * years (180 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm180Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "15年(180期)"
            housingFundTime = 180
        }
    }
}
