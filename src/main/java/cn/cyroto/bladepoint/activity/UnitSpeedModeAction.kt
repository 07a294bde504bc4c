/*
 * Puts the converter activity into speed mode when invoked as a no-argument function: it stores
 * the mode key, picks m_s and km_h as the two default unit keys, shows their names and symbols,
 * then calls initInput.
 */
package cn.cyroto.bladepoint.activity

import android.widget.TextView
import cn.cyroto.bladepoint.R

internal class UnitSpeedModeAction(private val activity: UnitConverterActivity) : () -> Unit {
  override operator fun invoke() {
    this.activity.mode = "speed"
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_mode).text =
      this.activity.getString(R.string.speed)
    this.activity.exchangeMode = "m_s"
    this.activity.holdMode = "km_h"
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_exchange).text =
      this.activity.getString(R.string.m_s)
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_hold).text =
      this.activity.getString(R.string.km_h)
    // Symbols are fixed literals rather than string resources.
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = "m/s"
    this.activity.findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = "km/h"
    this.activity.initInput()
  }
}
