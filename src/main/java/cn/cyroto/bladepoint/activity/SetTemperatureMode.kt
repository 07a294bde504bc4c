/*
 * Switches the shared activity into temperature mode when invoked. It stores the mode key and
 * title, makes "c_unit" the exchange unit and "f_unit" the hold unit, and writes their names and
 * °C/°F symbols into the matching views.
 */
package cn.cyroto.bladepoint.activity

import android.widget.TextView
import cn.cyroto.bladepoint.R

internal class SetTemperatureMode(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.mode = "temperature"
        activity.findViewById<TextView>(R.id.tv_unit_converter_mode).text =
            activity.getString(R.string.temperature)
        // The exchange and hold keys here match the string resources shown in the two unit-name
        // views below.
        activity.exchangeMode = "c_unit"
        activity.holdMode = "f_unit"
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange).text = activity.getString(R.string.c_unit)
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold).text =
            activity.getString(R.string.f_unit)
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = "°C"
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = "°F"
        // initInput runs last, after the mode, both unit keys and all labels have been updated.
        activity.initInput()
    }
}
