/*
 * Calls updateSelect with the cun string resource, an empty symbol and the key "cun" when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectCun(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.cun, "", "cun")
    }
}
