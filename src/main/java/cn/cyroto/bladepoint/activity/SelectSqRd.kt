/*
 * Passes the sq_rd string resource, the dotted symbol "sq.rd" and the underscored key "sq_rd" to
 * updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectSqRd(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.sq_rd,"sq.rd","sq_rd")
    }
}
