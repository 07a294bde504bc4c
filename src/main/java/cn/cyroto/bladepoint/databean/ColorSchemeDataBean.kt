package cn.cyroto.bladepoint.databean

/**
 * 配色方案数据实体类。
 *
 * @property name 方案名称。
 * @property pinYin 方案名称拼音。
 * @property colorHEX 颜色的 HEX。
 * @property highlightColor 方案高亮颜色。
 */
data class ColorSchemeDataBean(
    val name: String,
    val pinYin: String,
    val colorHEX: String,
    val highlightColor: String
)
