/*
 * Sets the portfolio loan term to 144 periods: writes the 12-year label and stores 144 in
 * combinedTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanLifeSelect144(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life)
            .text = "12年(144期)"
        activity.combinedTime = 144
    }
}
