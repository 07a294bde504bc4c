/*
 * Selects a 10% provident fund share: it shows the label, stores 0.1 in housingFundScale, then
 * calls housingFundPayment after that store.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class ProvidentFundScaleSelect10(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale)
            .text = "1成(10%)"
        activity.housingFundScale = 0.1
        activity.housingFundPayment()
    }
}
