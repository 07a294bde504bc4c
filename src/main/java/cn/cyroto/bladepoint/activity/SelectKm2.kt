/*
 * Passes the km2 string resource, the symbol "km²" and the key "km2" to updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectKm2(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.km2,"km²","km2")
    }
}
