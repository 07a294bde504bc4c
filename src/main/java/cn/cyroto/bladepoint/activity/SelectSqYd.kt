/*
 * Passes the sq_yd string resource, the dotted symbol "sq.yd" and the underscored key "sq_yd" to
 * updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectSqYd(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.sq_yd,"sq.yd","sq_yd")
    }
}
