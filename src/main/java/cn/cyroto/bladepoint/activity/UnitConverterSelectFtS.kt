/*
 * Invoking it calls the activity's updateSelect with R.string.ft_s, "ft/s" and "ft_s".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择ft_s
 */
class UnitConverterSelectFtS(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.ft_s, "ft/s", "ft_s")
    }
}
