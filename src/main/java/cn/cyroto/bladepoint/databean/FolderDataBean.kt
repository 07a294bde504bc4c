package cn.cyroto.bladepoint.databean

/**
 * 文件夹
 * @param isCheck true-选中；false-未选中
 */
data class FolderDataBean(
        val name: String,
        val path: String,
        var isCheck: Boolean,
)
