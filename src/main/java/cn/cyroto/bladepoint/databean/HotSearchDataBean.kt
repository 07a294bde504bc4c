/*
 * Holds one hot-search entry as plain strings; excerpt and icon may be omitted.
 */
package cn.cyroto.bladepoint.databean

data class HotSearchDataBean(
    val title: String,
    val heat: String,
    val type: String,
    val rank: String,
    val url: String,
    val excerpt: String = "",
    val icon: String = ""
)
