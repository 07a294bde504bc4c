/*
 * Sets the portfolio loan term to 120 periods: writes the ten-year label and stores 120 in
 * combinedTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanLifeSelect120(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life)
            .text = "10年(120期)"
        activity.combinedTime = 120
    }
}
