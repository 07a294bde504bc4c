/*
 * When invoked, passes this unit's label resource, symbol and key to
 * UnitConverterActivity.updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectM3(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // Symbol uses a superscript three; the key stays plain ASCII "m3".
    this.activity.updateSelect(R.string.m3, "m\u00b3", "m3")
  }
}
