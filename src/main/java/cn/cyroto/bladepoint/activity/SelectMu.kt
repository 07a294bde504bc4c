/*
 * Calls updateSelect with the mu string resource, an empty symbol and the key "mu" when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectMu(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.mu,"","mu")
    }
}
