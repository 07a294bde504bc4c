/*
 * Applies a 30% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale3Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "3成(30%)"
        }
        // Stored as a fraction: 30% becomes 0.3.
        activity.commercialScale = 0.3
        activity.calculatePayment()
    }
}
