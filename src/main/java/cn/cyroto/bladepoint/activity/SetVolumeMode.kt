/*
 * Switches the shared activity into volume mode when invoked. It stores the mode key and title,
 * makes "m3" the exchange unit and "dm3" the hold unit, and fills the name and symbol views for
 * both.
 */
package cn.cyroto.bladepoint.activity

import android.widget.TextView
import cn.cyroto.bladepoint.R

internal class SetVolumeMode(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.mode = "volume"
        activity.findViewById<TextView>(R.id.tv_unit_converter_mode).text =
            activity.getString(R.string.volume)
        // The keys match the m3 and dm3 string resources shown in the unit-name views below.
        activity.exchangeMode = "m3"
        activity.holdMode = "dm3"
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange).text = activity.getString(R.string.m3)
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold).text =
            activity.getString(R.string.dm3)
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = "m³"
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = "dm³"
        // initInput is called only after every field and label has been set.
        activity.initInput()
    }
}
