/*
 * Invoking it calls the activity's updateSelect with R.string.ft, then "ft" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择ft
 */
class UnitConverterSelectFt(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.ft, "ft", "ft")
    }
}
