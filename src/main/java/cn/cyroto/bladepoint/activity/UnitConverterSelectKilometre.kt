/*
 * Invoking it calls the activity's updateSelect with R.string.kilometre, an empty string and
 * "kilometre".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 公里的选择
 */
class UnitConverterSelectKilometre(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.kilometre, "", "kilometre")
    }
}
