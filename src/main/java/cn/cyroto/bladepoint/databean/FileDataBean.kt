package cn.cyroto.bladepoint.databean

/**
 * 文件
 * @param isCheck true-选中；false-未选中
 */
data class FileDataBean(
        val name: String,
        val length: Long,
        val path: String,
        val size: String,
        var isCheck: Boolean,
)
