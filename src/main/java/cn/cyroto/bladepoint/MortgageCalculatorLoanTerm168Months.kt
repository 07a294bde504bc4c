/*
 * A callback that sets the provident fund loan term to 168 monthly periods, shown as the label "14
 * years (168 periods)".
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorLoanTerm168Months(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "14年(168期)"
            housingFundTime = 168
        }
    }
}
