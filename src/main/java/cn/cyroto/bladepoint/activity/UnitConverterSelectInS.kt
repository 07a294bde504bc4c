/*
 * Invoking it calls the activity's updateSelect with R.string.in_s, "in/s" and "in_s".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择in_s
 */
class UnitConverterSelectInS(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.in_s, "in/s", "in_s")
    }
}
