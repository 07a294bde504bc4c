/*
 * Passes the ld string resource, the symbol "ld" and the key "ld" to updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectLd(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.ld,"ld","ld")
    }
}
