/*
 * When invoked, passes this unit's label resource, symbol and key to
 * UnitConverterActivity.updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectUg(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // The symbol is the Greek mu, while the key stays ASCII "ug".
    this.activity.updateSelect(R.string.ug, "\u03bcg", "ug")
  }
}
