/*
 * Selects a 40% provident fund share: it shows the label, stores 0.4 in housingFundScale, then
 * calls housingFundPayment after that store.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class ProvidentFundScaleSelect40(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale)
            .text = "4成(40%)"
        activity.housingFundScale = 0.4
        activity.housingFundPayment()
    }
}
