/*
 * Sets the provident fund loan term to 108 periods, nine years: it writes the label and stores 108
 * in housingFundTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class ProvidentFundLifeSelect108(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life)
            .text = "9年(108期)"
        activity.housingFundTime = 108
    }
}
