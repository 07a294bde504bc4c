/*
 * Invoking it calls the activity's updateSelect with R.string.m_s, "m/s" and "m_s".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择m_s
 */
class UnitConverterSelectMS(private val activity: UnitConverterActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.m_s, "m/s", "m_s")
    }
}
