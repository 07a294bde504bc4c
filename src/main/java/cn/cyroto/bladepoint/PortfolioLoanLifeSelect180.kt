/*
 * Sets the portfolio loan term to 180 periods: writes the 15-year label and stores 180 in
 * combinedTime.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class PortfolioLoanLifeSelect180(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life)
            .text = "15年(180期)"
        activity.combinedTime = 180
    }
}
