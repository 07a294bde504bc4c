/*
 * Converts dp to pixels rounded to a whole number: 3dp at density 1.5 gives 5.
 */
package com.dao.textloadingview.utils

import android.view.View

fun View.dip2Px(dpValue: Float): Float {
        val scale = resources.displayMetrics.density
        return Math.round(scale * dpValue).toFloat()
    }
