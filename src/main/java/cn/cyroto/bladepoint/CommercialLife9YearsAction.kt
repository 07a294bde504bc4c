/*
 * Applies the nine-year commercial loan term the user picked to the calculator screen.
 */
package cn.cyroto.bladepoint

import android.widget.TextView

class CommercialLife9YearsAction(val activity: MortgageCalculatorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).apply {
            text = "9年(108期)"
        }
        // Term is kept in months: 9 × 12 = 108.
        activity.commercialTime = 108
    }
}
