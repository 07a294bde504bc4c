/*
 * Puts the converter activity into time mode when invoked as a no-argument function, mirroring the
 * speed action with yr and month as the two default unit keys, their names and symbols, then a
 * final initInput call.
 */
package cn.cyroto.bladepoint.activity

import android.widget.TextView
import cn.cyroto.bladepoint.R

internal class UnitTimeModeAction(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    this.activity.mode = "time"
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_mode).text =
      this.activity.getString(R.string.time)
    this.activity.exchangeMode = "yr"
    this.activity.holdMode = "month"
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_exchange).text =
      this.activity.getString(R.string.yr)
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_hold).text =
      this.activity.getString(R.string.month)
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = "yr"
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = "month"
    // Runs only after mode, exchangeMode and holdMode are assigned.
    this.activity.initInput()
  }
}
