/*
 * Invoking it calls the activity's updateSelect with R.string.zhang, an empty string and "zhang".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 丈的选择
 */
class UnitConverterSelectZhang(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.zhang, "", "zhang")
    }
}
