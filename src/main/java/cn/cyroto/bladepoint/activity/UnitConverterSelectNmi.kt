/*
 * Invoking it calls the activity's updateSelect with R.string.nmi, then "nmi" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择nmi
 */
class UnitConverterSelectNmi(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.nmi, "nmi", "nmi")
    }
}
