/*
 * Switches the converter activity to area conversion: it sets mode, exchangeMode and holdMode to
 * "area", "m2" and "km2", updates five TextViews to match, and calls initInput last. As a () ->
 * Unit, an instance can be passed as a plain no-argument callback.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.widget.TextView
import cn.cyroto.bladepoint.R

/**
 * 面积的模式切换
 */
class UnitConverterAreaMode(private val activity: UnitConverterActivity): () -> Unit {
    /**
     * SetTextI18n is suppressed because the two unit symbols below are hardcoded literals rather
     * than string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun invoke() {
        activity.mode = "area"
        activity.findViewById<TextView>(R.id.tv_unit_converter_mode).text = activity.getString(R.string.area)
        activity.exchangeMode = "m2"
        activity.holdMode = "km2"
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange).text = activity.getString(R.string.m2)
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold).text = activity.getString(R.string.km2)
        activity.findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = "m²"
        activity.findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = "km²"
        // initInput runs only after every field and label above has been updated.
        activity.initInput()
    }
}
