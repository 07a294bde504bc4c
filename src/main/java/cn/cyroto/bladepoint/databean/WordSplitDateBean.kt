package cn.cyroto.bladepoint.databean

/**
 * @description
 *  分词列表的数据Bean
 *  [string]：词组
 *  [isSelect]：是否已选中
 */
data class WordSplitDateBean(val string:String,var isSelect :Boolean = false)
