/*
 * Applies a 70% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale7Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "7成(70%)"
        }
        // Stored as a fraction: 70% becomes 0.7.
        activity.commercialScale = 0.7
        activity.calculatePayment()
    }
}
