/*
 * Invoking it calls the activity's updateSelect with R.string.in1, then "in" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择in
 */
class UnitConverterSelectIn(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.in1, "in", "in")
    }
}
