/*
 * Invoking it calls the activity's updateSelect with R.string.km_s, "km/s" and "km_s".
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

/**
 * 速度的选择km_s
 */
class UnitConverterSelectKmS(private val activity: UnitConverterActivity): () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.km_s, "km/s", "km_s")
    }
}
