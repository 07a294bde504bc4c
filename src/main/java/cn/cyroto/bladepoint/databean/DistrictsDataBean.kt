package cn.cyroto.bladepoint.databean

/**
 * 区县数据实体类。
 *
 * @property districtsId 区县 ID。
 * @property name 区县名称。
 * @property cityId 区县所属城市 ID。
 */
data class DistrictsDataBean(
    val districtsId: Int,
    val name: String,
    val cityId: Int
)
