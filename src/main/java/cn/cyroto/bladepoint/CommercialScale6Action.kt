/*
 * Applies a 60% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale6Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "6成(60%)"
        }
        // Stored as a fraction: 60% becomes 0.6.
        activity.commercialScale = 0.6
        activity.calculatePayment()
    }
}
