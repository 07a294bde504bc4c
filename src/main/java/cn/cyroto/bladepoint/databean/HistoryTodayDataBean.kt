package cn.cyroto.bladepoint.databean

/**
 * 历史上的今天
 */
data class HistoryTodayDataBean(
        val img:String?,//配图
        val title: String,//标题
        val desc:String,//描述
        val link:String?,

)
