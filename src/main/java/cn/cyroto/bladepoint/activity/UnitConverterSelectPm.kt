/*
 * Invoking it calls the activity's updateSelect with R.string.pm, then "pm" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择pm
 */
class UnitConverterSelectPm(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.pm, "pm", "pm")
    }
}
