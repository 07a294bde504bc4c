/*
 * Invoking it calls the activity's updateSelect with R.string.dm, then "dm" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择dm
 */
class UnitConverterSelectDm(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.dm, "dm", "dm")
    }
}
