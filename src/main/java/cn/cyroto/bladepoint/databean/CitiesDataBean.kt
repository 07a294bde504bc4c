package cn.cyroto.bladepoint.databean

/**
 * 城市数据实体类。
 *
 * @property cityId 城市 ID。
 * @property name 城市名称。
 * @property provinceId 城市所属省份 ID。
 */
data class CitiesDataBean(
    val cityId: Int,
    val name: String,
    val provinceId: Int
)
