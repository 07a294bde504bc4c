/*
 * Calls updateSelect with the li string resource, an empty symbol and the key "li" when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectLi(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.li,"","li")
    }
}
