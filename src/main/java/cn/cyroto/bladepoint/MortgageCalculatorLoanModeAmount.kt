/*
 * A callback that selects loan-amount input mode. It relabels the mode text view, sets
 * housingFundIsAmount to true, and shows the amount input row.
 */
package cn.cyroto.bladepoint

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class MortgageCalculatorLoanModeAmount(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode).text = "贷款金额"
            housingFundIsAmount = true
            // Only the amount row is left visible here. GONE also frees the area row's layout
            // space instead of leaving a blank gap.
            findViewById<LinearLayout>(R.id.ly_mortgage_calculator_provident_fund_loan_mode_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_mortgage_calculator_provident_fund_loan_mode_area).visibility = View.GONE
        }
    }
}
