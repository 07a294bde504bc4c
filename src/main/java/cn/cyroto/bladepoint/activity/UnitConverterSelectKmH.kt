/*
 * Invoking it calls the activity's updateSelect with R.string.km_h, "km/h" and "km_h".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择km_h
 */
class UnitConverterSelectKmH(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.km_h, "km/h", "km_h")
    }
}
