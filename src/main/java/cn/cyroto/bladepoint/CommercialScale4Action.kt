/*
 * Applies a 40% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale4Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "4成(40%)"
        }
        // Stored as a fraction: 40% becomes 0.4.
        activity.commercialScale = 0.4
        activity.calculatePayment()
    }
}
