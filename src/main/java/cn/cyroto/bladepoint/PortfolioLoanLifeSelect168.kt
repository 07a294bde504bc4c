/*
 * Sets the portfolio loan term to 168 periods: writes the 14-year label and stores 168 in
 * combinedTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanLifeSelect168(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life)
            .text = "14年(168期)"
        activity.combinedTime = 168
    }
}
