/*
 * Invoking it calls the activity's updateSelect with R.string.c, then "c" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择c
 */
class UnitConverterSelectC(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.c, "c", "c")
    }
}
