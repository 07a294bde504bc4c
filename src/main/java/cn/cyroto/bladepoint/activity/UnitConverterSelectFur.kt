/*
 * Invoking it calls the activity's updateSelect with R.string.fur, then "fur" twice.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择fur
 */
class UnitConverterSelectFur(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.fur, "fur", "fur")
    }
}
