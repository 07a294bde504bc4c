/*
 * When invoked, passes this unit's label resource, symbol and key to
 * UnitConverterActivity.updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectMm3(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // Symbol uses a superscript three; the key stays plain ASCII "mm3".
    this.activity.updateSelect(R.string.mm3, "mm\u00b3", "mm3")
  }
}
