/*
 * Invoking it calls the activity's updateSelect with R.string.mi, then "mi" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择mi
 */
class UnitConverterSelectMi(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.mi, "mi", "mi")
    }
}
