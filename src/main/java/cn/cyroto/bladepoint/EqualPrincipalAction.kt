/*
 * Selects equal-principal repayment by setting the loan-way label and setting
 * commercialCalculateType to CalculateType.EQUAL_PRINCIPAL.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class EqualPrincipalAction(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way).text =
            "等额本金"
        activity.commercialCalculateType = CalculateType.EQUAL_PRINCIPAL
    }
}
