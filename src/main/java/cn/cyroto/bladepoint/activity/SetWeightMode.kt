/*
 * Switches the shared activity into weight mode when invoked. It stores the mode key and title,
 * makes "kg" the exchange unit and "t" the hold unit, and fills the name and symbol views for
 * both.
 */
package cn.cyroto.bladepoint.activity

import android.widget.TextView
import cn.cyroto.bladepoint.R

internal class SetWeightMode(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.mode = "weight"
        activity.findViewById<TextView>(R.id.tv_unit_converter_mode).text =
            activity.getString(R.string.weight)
        // The keys match the kg and t string resources shown in the unit-name views below.
        activity.exchangeMode = "kg"
        activity.holdMode = "t"
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange).text = activity.getString(R.string.kg)
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold).text =
            activity.getString(R.string.t)
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = "kg"
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = "t"
        // initInput is called only after every field and label has been set.
        activity.initInput()
    }
}
