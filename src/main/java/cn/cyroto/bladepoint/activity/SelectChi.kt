/*
 * Calls updateSelect with the chi string resource, an empty symbol and the key "chi" when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectChi(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.chi,"","chi")
    }
}
