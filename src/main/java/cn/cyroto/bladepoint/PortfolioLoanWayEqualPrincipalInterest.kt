/*
 * Selects equal principal-and-interest repayment for the portfolio loan: it updates the way label
 * and stores EQUAL_PRINCIPAL_INTEREST in combinedCalculateType.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanWayEqualPrincipalInterest(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way)
            .text = "等额本息"
        activity.combinedCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST
    }
}
