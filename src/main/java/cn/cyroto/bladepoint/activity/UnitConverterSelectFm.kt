/*
 * Invoking it calls the activity's updateSelect with R.string.fm, then "fm" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择fm
 */
class UnitConverterSelectFm(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.fm, "fm", "fm")
    }
}
