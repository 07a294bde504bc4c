/*
 * Switches the portfolio loan to entry by housing area. It sets the mode label, sets
 * combinedIsAmount to false, hides the amount row and shows the area row.
 */
package cn.cyroto.bladepoint

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class PortfolioLoanModeArea(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode)
            .text = "住房面积"
        activity.combinedIsAmount = false
        // This mirrors the amount handler, so the two rows are never both visible.
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_portfolio_loan_mode_amount)
            .visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_portfolio_loan_mode_area)
            .visibility = View.VISIBLE
    }
}
