/*
 * Applies the seven-year commercial loan term the user picked to the calculator screen.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialLife7YearsAction(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).apply {
            text = "7年(84期)"
        }
        // Term is kept in months: 7 × 12 = 84.
        activity.commercialTime = 84
    }
}
