/*
 * Passes the ly string resource, the symbol "ly" and the key "ly" to updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectLy(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.ly,"ly","ly")
    }
}
