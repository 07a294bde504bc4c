/*
 * Sets the provident fund loan term to 96 periods, eight years: it writes the label and stores 96
 * in housingFundTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class ProvidentFundLifeSelect96(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life)
            .text = "8年(96期)"
        activity.housingFundTime = 96
    }
}
