/*
 * Pairs a province's numeric id with its name; equality compares both.
 */
package cn.cyroto.bladepoint.databean

data class ProvinceDataBean(
    val provinceId:Int,
    val name:String
)
