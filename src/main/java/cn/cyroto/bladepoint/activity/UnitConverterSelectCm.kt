/*
 * Invoking it calls the activity's updateSelect with R.string.cm, then "cm" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择cm
 */
class UnitConverterSelectCm(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.cm, "cm", "cm")
    }
}
