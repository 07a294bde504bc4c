/*
 * Selects equal principal-and-interest repayment by setting the loan-way label and setting
 * commercialCalculateType to CalculateType.EQUAL_PRINCIPAL_INTEREST.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class EqualPrincipalInterestAction(private val activity: MortgageCalculatorActivity) :
    () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way).text =
            "等额本息"
        activity.commercialCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST
    }
}
