/*
 * Calls updateSelect with the hao string resource, an empty symbol and the key "hao" when invoked.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectHao(private val activity: UnitConverterActivity) :
    () -> Unit {
    override fun invoke() {
        activity.updateSelect(R.string.hao,"","hao")
    }
}
