/*
 * Invoking it calls the activity's updateSelect with R.string.nm, then "nm" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择nm
 */
class UnitConverterSelectNm(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.nm, "nm", "nm")
    }
}
