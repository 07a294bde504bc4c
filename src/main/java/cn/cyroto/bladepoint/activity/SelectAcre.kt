/*
 * Passes the acre string resource, the symbol "acre" and the key "acre" to the activity's
 * updateSelect when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectAcre(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.acre,"acre","acre")
    }
}
