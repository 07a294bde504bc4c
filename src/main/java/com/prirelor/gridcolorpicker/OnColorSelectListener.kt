package com.prirelor.gridcolorpicker

/**
 * onColorChanged fires repeatedly while sliding; afterColorChanged fires once the selection is
 * made.
 */
interface OnColorSelectListener {
    /**
     * Call when a color is in slide.
     * @param color The current select color.
     */
    fun onColorChanged(color: String)

    /**
     * Call when a color is selected.
     * @param color The current select color.
     */
    fun afterColorChanged(color: String)
}
