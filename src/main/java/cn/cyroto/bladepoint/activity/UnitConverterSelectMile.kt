/*
 * Invoking it calls the activity's updateSelect with R.string.mile, an empty string and "mile".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择mile
 */
class UnitConverterSelectMile(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.mile, "", "mile")
    }
}
