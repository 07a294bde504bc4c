/*
 * When invoked, hands this unit's label resource, an empty symbol and its key to
 * UnitConverterActivity.updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectMuCu(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // Empty symbol string: this unit shows its name only, with no symbol text.
    this.activity.updateSelect(R.string.mu_cu, "", "mu_cu")
  }
}
