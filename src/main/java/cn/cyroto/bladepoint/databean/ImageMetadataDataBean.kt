package cn.cyroto.bladepoint.databean

/**
 * @property canAlter 是否可改变
 */
data class ImageMetadataDataBean(val value: String, val name: String, var info: String, val canAlter: Boolean = true)
