/*
 * Passes the dm2 string resource, the symbol "dm²" and the key "dm2" to updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectDm2(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.dm2,"dm²","dm2")
    }
}
