/*
 * Passes the sq_ft string resource, the dotted symbol "sq.ft" and the underscored key "sq_ft" to
 * updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectSqFt(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.sq_ft,"sq.ft","sq_ft")
    }
}
