/*
 * Sets the portfolio loan term to 156 periods: writes the 13-year label and stores 156 in
 * combinedTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanLifeSelect156(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life)
            .text = "13年(156期)"
        activity.combinedTime = 156
    }
}
