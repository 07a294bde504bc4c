/*
 * Invoking it calls the activity's updateSelect with R.string.mach, then "mach" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择mach
 */
class UnitConverterSelectMach(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.mach, "mach", "mach")
    }
}
