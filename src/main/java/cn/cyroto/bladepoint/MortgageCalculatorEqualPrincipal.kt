/*
 * A no-argument callback that switches the activity's provident fund repayment method to equal
 * principal, updating the label and the stored type together.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class MortgageCalculatorEqualPrincipal(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_way).text = "等额本金"
            housingFundCalculateType = CalculateType.EQUAL_PRINCIPAL
        }
    }
}
