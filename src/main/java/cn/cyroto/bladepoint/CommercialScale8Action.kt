/*
 * Applies an 80% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale8Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "8成(80%)"
        }
        // Stored as a fraction: 80% becomes 0.8.
        activity.commercialScale = 0.8
        activity.calculatePayment()
    }
}
