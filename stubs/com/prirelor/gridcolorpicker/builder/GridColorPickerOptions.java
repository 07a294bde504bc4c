// Stand-in for the GridColorPicker library (com.prirelor.gridcolorpicker), which no package
// registry here serves: what the colorPicker { … } block of colorPickerDialog sets. It is a
// plain object, not the view, so that calls such as findViewById inside the block still reach
// the enclosing Activity.
package com.prirelor.gridcolorpicker.builder;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GridColorPickerOptions {

    private int row = 9;
    private boolean showAlphaView = false;
    @Nullable
    private Function1<String, Unit> onColorChanged;

    /** Rows of the colour grid (see GridColorPicker.setRow). */
    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /** Whether the alpha bar is shown under the grid. */
    public boolean getShowAlphaView() {
        return showAlphaView;
    }

    public void setShowAlphaView(boolean showAlphaView) {
        this.showAlphaView = showAlphaView;
    }

    /** Called with the colour string ("#aarrggbb") each time the chosen colour changes. */
    @Nullable
    public Function1<String, Unit> getOnColorChanged() {
        return onColorChanged;
    }

    public void setOnColorChanged(@Nullable Function1<String, Unit> onColorChanged) {
        this.onColorChanged = onColorChanged;
    }
}
