/*
 * When invoked, passes this unit's label resource, symbol and key to
 * UnitConverterActivity.updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectCm3(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // Symbol uses a superscript three; the key stays plain ASCII "cm3".
    this.activity.updateSelect(R.string.cm3, "cm\u00b3", "cm3")
  }
}
