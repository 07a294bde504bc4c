/*
 * Sets the portfolio loan term to 132 periods: writes the 11-year label and stores 132 in
 * combinedTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanLifeSelect132(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life)
            .text = "11年(132期)"
        activity.combinedTime = 132
    }
}
