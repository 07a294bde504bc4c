/*
 * When invoked, passes this unit's label resource, dotted symbol and key to
 * UnitConverterActivity.updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectCuYd(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // Shown symbol uses a dot, while the key uses an underscore.
    this.activity.updateSelect(R.string.cu_yd, "cu.yd", "cu_yd")
  }
}
