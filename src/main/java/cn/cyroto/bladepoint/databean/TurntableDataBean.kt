/*
 * Holds a turntable's title and item strings, both reassignable, plus a fixed isDefault flag.
 */
package cn.cyroto.bladepoint.databean

import java.util.ArrayList

data class TurntableDataBean(
    var title: String,
    var itemList: ArrayList<String>,
    val isDefault:Boolean
)
