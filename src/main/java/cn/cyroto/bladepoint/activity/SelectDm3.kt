/*
 * When invoked, passes this unit's label resource, symbol and key to
 * UnitConverterActivity.updateSelect.
 */
package cn.cyroto.bladepoint.activity

import cn.cyroto.bladepoint.R

internal class SelectDm3(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    // Symbol uses a superscript three; the key stays plain ASCII "dm3".
    this.activity.updateSelect(R.string.dm3, "dm\u00b3", "dm3")
  }
}
