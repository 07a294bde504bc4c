package cn.cyroto.bladepoint.databean

/**
 * 工具箱数据类
 *   此数据类只放数字
 */

data class StoreToolDataBean(val sortID:Int,val id:Int)
