/*
 * Calls updateSelect with the fen string resource, an empty symbol and the key "fen" when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectFen(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.fen, "", "fen")
    }
}
