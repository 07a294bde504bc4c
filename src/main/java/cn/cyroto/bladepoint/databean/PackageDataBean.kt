/*
 * Package entry: name, path, size text, nullable icon, length, and mutable isCheck, which starts
 * false.
 */
package cn.cyroto.bladepoint.databean

import android.graphics.drawable.Drawable

data class PackageDataBean(
    val name: String,
    val path: String,
    val size: String,
    val icon: Drawable?,
    val length: Long,
    var isCheck: Boolean = false,
)
