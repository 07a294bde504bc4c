/*
 * Invoking it calls the activity's updateSelect with R.string.nm_h, "nm/h" and "nm_h".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择nm_h
 */
class UnitConverterSelectNmH(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.nm_h, "nm/h", "nm_h")
    }
}
