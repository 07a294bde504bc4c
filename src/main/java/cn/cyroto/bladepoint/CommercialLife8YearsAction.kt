/*
 * Applies the eight-year commercial loan term the user picked to the calculator screen.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialLife8YearsAction(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).apply {
            text = "8年(96期)"
        }
        // Term is kept in months: 8 × 12 = 96.
        activity.commercialTime = 96
    }
}
