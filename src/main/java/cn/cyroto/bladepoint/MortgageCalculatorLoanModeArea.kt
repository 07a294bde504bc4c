/*
 * A callback that selects housing-area input mode. It relabels the mode text view, sets
 * housingFundIsAmount to false, and shows the area input row.
 */
package cn.cyroto.bladepoint

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class MortgageCalculatorLoanModeArea(private val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode).text = "住房面积"
            housingFundIsAmount = false
            // This hides the amount row, the reverse of the amount-mode callback, so the two
            // callbacks swap which input row is shown.
            findViewById<LinearLayout>(R.id.ly_mortgage_calculator_provident_fund_loan_mode_amount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_mortgage_calculator_provident_fund_loan_mode_area).visibility = View.VISIBLE
        }
    }
}
