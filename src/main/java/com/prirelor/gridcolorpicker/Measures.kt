/*
 * Turns a child view's layout params into measure specs, for a ViewGroup to use when it measures
 * its children. A match-parent size reads the parent's measured size, so the parent must set its
 * own size first. A fixed size becomes an EXACTLY spec, and wrap-content becomes an AT_MOST spec.
 */
package com.prirelor.gridcolorpicker

import android.view.View
import android.view.ViewGroup

fun View.defaultWidthMeasureSpec(parentView: ViewGroup): Int {
    return when (this.layoutParams.width) {
        ViewGroup.LayoutParams.WRAP_CONTENT -> ViewGroup.LayoutParams.WRAP_CONTENT.toAtMostMeasureSpec()
        ViewGroup.LayoutParams.MATCH_PARENT -> parentView.measuredWidth.toExactlyMeasureSpec()
        // A zero size, as with 0dp, has no default spec and throws, so callers must size such
        // views themselves.
        0 -> throw IllegalAccessException("Need special treatment for $this")
        else -> this.layoutParams.width.toExactlyMeasureSpec()
    }
}

fun View.defaultHeightMeasureSpec(parentView: ViewGroup): Int {
    return when (this.layoutParams.height) {
        ViewGroup.LayoutParams.WRAP_CONTENT -> ViewGroup.LayoutParams.WRAP_CONTENT.toAtMostMeasureSpec()
        ViewGroup.LayoutParams.MATCH_PARENT -> parentView.measuredHeight.toExactlyMeasureSpec()
        0 -> throw IllegalAccessException("Need special treatment for $this")
        else -> this.layoutParams.height.toExactlyMeasureSpec()
    }
}

fun Int.toExactlyMeasureSpec(): Int {
    return View.MeasureSpec.makeMeasureSpec(this, View.MeasureSpec.EXACTLY)
}

fun Int.toAtMostMeasureSpec(): Int {
    return View.MeasureSpec.makeMeasureSpec(this, View.MeasureSpec.AT_MOST)
}
