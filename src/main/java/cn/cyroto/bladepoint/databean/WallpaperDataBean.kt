package cn.cyroto.bladepoint.databean

/**
 * @FileName 每日一图数据类
 * @Description : 每日一图数据类，包括
 *                  [img]：图片链接
 *                  [title]：标题
 *                  [copyright]：版权
 *                  [date]：日期
 */
data class WallpaperDataBean(
    val img:String,
    val title:String,
    val copyright:String,
    val date:String)
