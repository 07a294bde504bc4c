/*
 * Applies a 50% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale5Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "5成(50%)"
        }
        // Stored as a fraction: 50% becomes 0.5.
        activity.commercialScale = 0.5
        activity.calculatePayment()
    }
}
