/*
 * Sets the portfolio loan term to 12 periods: writes the one-year label and stores 12 in
 * combinedTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanLifeSelect12(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life)
            .text = "1年(12期)"
        activity.combinedTime = 12
    }
}
