/*
 * Switches the commercial loan input to amount mode by relabelling the mode selector, setting the
 * activity's commercialIsAmount flag to true, and showing the amount row while hiding the area
 * row.
 */
package cn.cyroto.bladepoint

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class CommercialLoanModeAmountAction(private val activity: MortgageCalculatorActivity) :
    () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode).text = "贷款金额"
        activity.commercialIsAmount = true
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_commercial_loan_mode_amount).visibility =
            View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_commercial_loan_mode_area).visibility =
            View.GONE
    }
}
