/*
 * Switches the converter activity to length conversion: it sets mode, exchangeMode and holdMode to
 * "length", "m" and "km", updates five TextViews to match, and calls initInput last. As a () ->
 * Unit, an instance can be passed as a plain no-argument callback.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.widget.TextView
import cn.cyroto.bladepoint.R

/**
 * 长度的模式切换
 */
class UnitConverterLengthMode(private val activity: UnitConverterActivity) : () -> Unit {
    /**
     * SetTextI18n is suppressed because the two unit symbols below are hardcoded literals rather
     * than string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun invoke() {
        activity.mode = "length"
        activity.findViewById<TextView>(R.id.tv_unit_converter_mode).text = activity.getString(R.string.length)
        activity.exchangeMode = "m"
        activity.holdMode = "km"
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange).text = activity.getString(R.string.m)
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold).text = activity.getString(R.string.km)
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = "m"
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = "km"
        // initInput runs only after every field and label above has been updated.
        activity.initInput()
    }
}
