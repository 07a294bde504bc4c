/*
 * Invoking it calls the activity's updateSelect with R.string.yd, then "yd" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择yd
 */
class UnitConverterSelectYd(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.yd, "yd", "yd")
    }
}
