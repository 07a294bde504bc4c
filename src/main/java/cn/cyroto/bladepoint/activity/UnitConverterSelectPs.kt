/*
 * Invoking it calls the activity's updateSelect with R.string.ps, then "ps" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 时间的选择ps
 */
class UnitConverterSelectPs(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.ps, "ps", "ps")
    }
}
