/*
 * Invoking it calls the activity's updateSelect with R.string.mile_h, "mile/h" and "mile_h".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择mile_h
 */
class UnitConverterSelectMileH(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.mile_h, "mile/h", "mile_h")
    }
}
