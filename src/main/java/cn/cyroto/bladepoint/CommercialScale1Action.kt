/*
 * Applies a 10% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale1Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "1成(10%)"
        }
        // Stored as a fraction: 10% becomes 0.1.
        activity.commercialScale = 0.1
        activity.calculatePayment()
    }
}
