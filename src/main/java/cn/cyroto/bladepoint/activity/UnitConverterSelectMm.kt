/*
 * Invoking it calls the activity's updateSelect with R.string.mm, then "mm" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择mm
 */
class UnitConverterSelectMm(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.mm, "mm", "mm")
    }
}
