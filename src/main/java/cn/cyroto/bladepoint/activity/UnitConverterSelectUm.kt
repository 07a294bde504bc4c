/*
 * Invoking it calls the activity's updateSelect with R.string.um, "μm" and the plain-letter "um".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 长度的选择Um
 */
class UnitConverterSelectUm(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.um, "μm", "um")
    }
}
