/*
 * Scales numbers by the system display density. Each value is cut to an Int first, so 1.5.dp
 * equals 1.dp.
 */
package com.prirelor.gridcolorpicker

import android.content.res.Resources

val Number.dp: Int
    get() {
        return (this.toInt() * Resources.getSystem().displayMetrics.density).toInt()
    }

val Number.dpf: Float
    get() {
        return this.toInt() * Resources.getSystem().displayMetrics.density
    }

fun Int.toColorString(): String {
    return "#${Integer.toHexString(this)}"
}
