/*
 * Holds a street's id and name, linked to its district through districtsId.
 */
package cn.cyroto.bladepoint.databean

data class StreetsDataBean(
    val streetId:Int,
    val name:String,
    val districtsId:Int
)
