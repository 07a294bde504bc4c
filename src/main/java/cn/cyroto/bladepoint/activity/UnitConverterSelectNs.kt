/*
 * Invoking it calls the activity's updateSelect with R.string.ns, then "ns" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 时间的选择ns
 */
class UnitConverterSelectNs(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.ns, "ns", "ns")
    }
}
