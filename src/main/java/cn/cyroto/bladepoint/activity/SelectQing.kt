/*
 * Calls updateSelect with the qing string resource, an empty symbol and the key "qing" when
 * invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectQing(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.qing,"","qing")
    }
}
