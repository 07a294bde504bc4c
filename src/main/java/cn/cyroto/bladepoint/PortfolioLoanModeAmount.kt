/*
 * Switches the portfolio loan to entry by amount. It sets the mode label, sets combinedIsAmount to
 * true, shows the amount input row and hides the area row.
 */
package cn.cyroto.bladepoint

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class PortfolioLoanModeAmount(
    private val activity: MortgageCalculatorActivity
) : Function0<Unit> {
    override fun invoke() {

        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode)
            .text = "贷款金额"
        activity.combinedIsAmount = true
        // The two rows are toggled as a pair, so only one input row is visible at a time.
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_portfolio_loan_mode_amount)
            .visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_portfolio_loan_mode_area)
            .visibility = View.GONE
    }
}
