/*
 * Passes the cm2 string resource, the symbol "cm²" and the key "cm2" to updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectCm2(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.cm2,"cm²","cm2")
    }
}
