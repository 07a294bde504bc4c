/*
 * Selects equal-principal repayment for the portfolio loan: it updates the way label and stores
 * EQUAL_PRINCIPAL in combinedCalculateType.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanWayEqualPrincipal(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way)
            .text = "等额本金"
        activity.combinedCalculateType = CalculateType.EQUAL_PRINCIPAL
    }
}
