/*
 * Switches the commercial loan input to area mode by relabelling the mode selector, setting
 * commercialIsAmount to false, and hiding the amount row while showing the area row.
 */
package cn.cyroto.bladepoint

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class CommercialLoanModeAreaAction(private val activity: MortgageCalculatorActivity) :
    () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode).text = "住房面积"
        activity.commercialIsAmount = false
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_commercial_loan_mode_amount).visibility =
            View.GONE
        activity.findViewById<LinearLayout>(R.id.ly_mortgage_calculator_commercial_loan_mode_area).visibility =
            View.VISIBLE
    }
}
