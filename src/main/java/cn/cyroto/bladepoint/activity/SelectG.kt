/*
 * When invoked, passes this unit's label resource, symbol and key to the activity's updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectG(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // Label resource, shown symbol and unit key are all "g" here.
    this.activity.updateSelect(R.string.g, "g", "g")
  }
}
