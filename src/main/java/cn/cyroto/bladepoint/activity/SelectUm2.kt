/*
 * Passes the um2 string resource, a symbol written with a Unicode escape before "m²", and the
 * plain key "um2" to updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectUm2(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.um2,"\u03bcm²","um2")
    }
}
