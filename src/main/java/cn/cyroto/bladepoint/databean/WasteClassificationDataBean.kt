package cn.cyroto.bladepoint.databean

/**
 * 垃圾分类数据Bean
 *  [name]：类型名称
 *  [category]：垃圾种类
 */
data class WasteClassificationDataBean(val name:String,val category:Int)
