/*
 * A callback that sets the provident fund loan term to 216 monthly periods, shown as the label "18
 * years (216 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm216Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "18年(216期)"
            housingFundTime = 216
        }
    }
}
