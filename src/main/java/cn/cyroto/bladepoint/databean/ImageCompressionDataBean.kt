/*
 * Pairs a source file with a mutable, nullable output file and size text.
 */
package cn.cyroto.bladepoint.databean

import java.io.File

data class ImageCompressionDataBean(
    val oldFile: File,
    var newFile: File?,
    var newFileSize: String = ""
)
