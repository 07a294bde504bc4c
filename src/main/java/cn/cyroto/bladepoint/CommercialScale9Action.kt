/*
 * Applies a 90% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale9Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "9成(90%)"
        }
        // Stored as a fraction: 90% becomes 0.9.
        activity.commercialScale = 0.9
        activity.calculatePayment()
    }
}
