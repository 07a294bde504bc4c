package cn.cyroto.bladepoint.databean

/**
 * 相册数据实体类。
 *
 * @property name 文件名称。
 * @property size 文件大小。
 * @property path 文件路径。
 * @property isCheck 是否被选中。
 */
data class AlbumDataBean(
    val name: String,
    val size: String,
    val path: String,
    var isCheck: Boolean = false
)
