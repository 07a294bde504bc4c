// Stand-in for the GridColorPicker library (com.prirelor.gridcolorpicker), which no package
// registry here serves: the colorPickerDialog { … } builder, which shows a GridColorPicker in a
// dialog. Usage:
//   colorPickerDialog {
//       setCancelable(true)
//       colorPicker { setRow(9); setShowAlphaView(false); setOnColorChanged { hex -> … } }
//   }.show(activity)
package com.prirelor.gridcolorpicker.builder

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.prirelor.gridcolorpicker.GridColorPicker
import com.prirelor.gridcolorpicker.OnColorSelectListener
import com.prirelor.gridcolorpicker.dp

/** Builds a colour picker dialog; call show on the result to open it. */
fun colorPickerDialog(block: ColorPickerDialog.() -> Unit): ColorPickerDialog =
    ColorPickerDialog().apply(block)

class ColorPickerDialog internal constructor() {

    private var cancelable = true
    private val options = GridColorPickerOptions()

    /** Whether back and taps outside close the dialog (default true). */
    fun setCancelable(cancelable: Boolean): ColorPickerDialog {
        this.cancelable = cancelable
        return this
    }

    /** Sets up the colour grid. */
    fun colorPicker(block: GridColorPickerOptions.() -> Unit): ColorPickerDialog {
        options.block()
        return this
    }

    /**
     * Opens the dialog. Every change of colour goes to onColorChanged at once. Without the
     * alpha bar, lifting the finger from a cell closes the dialog; with it, the OK button does.
     */
    fun show(context: Context): Dialog {
        val picker = GridColorPicker(context)
        picker.row = options.row
        picker.showAlphaView = options.showAlphaView
        picker.onColorChanged = options.onColorChanged
        val padding = 16.dp
        val frame = FrameLayout(context)
        frame.setPadding(padding, padding, padding, 0)
        frame.addView(
            picker,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        val dialog = AlertDialog.Builder(context)
            .setView(frame)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        val closeOnPick = !options.showAlphaView
        picker.setOnColorSelectListener(object : OnColorSelectListener {
            override fun onColorChanged(color: String) = Unit

            override fun afterColorChanged(color: String) {
                if (closeOnPick) dialog.dismiss()
            }
        })
        dialog.show()
        return dialog
    }
}
