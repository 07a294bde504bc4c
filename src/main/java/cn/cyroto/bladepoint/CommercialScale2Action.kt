/*
 * Applies a 20% commercial loan ratio: shows its label, stores it, then recalculates the payment.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialScale2Action(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).apply {
            text = "2成(20%)"
        }
        // Stored as a fraction: 20% becomes 0.2.
        activity.commercialScale = 0.2
        activity.calculatePayment()
    }
}
