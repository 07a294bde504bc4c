/*
 * Process-wide mutable list of HotSearchDataBean entries, shared through a singleton object.
 */
package cn.cyroto.bladepoint.utils

import cn.cyroto.bladepoint.databean.HotSearchDataBean

object HappenedCommonality {
    var list: ArrayList<HotSearchDataBean> = ArrayList()
}
