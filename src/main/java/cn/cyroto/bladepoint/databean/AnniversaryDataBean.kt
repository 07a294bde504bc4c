package cn.cyroto.bladepoint.databean

/**
 * 纪念日数据实体类。
 *
 * @property date 日期。
 * @property name 纪念日名称。
 * @property isRepeat 是否循环纪念日。
 */
data class AnniversaryDataBean(
    var date: String,
    val name: String,
    val isRepeat: Boolean
)
