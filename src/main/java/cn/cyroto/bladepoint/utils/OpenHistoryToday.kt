/*
 * Each invoke starts HistoryTodayActivity from the held activity with a plain explicit intent, so
 * it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.HistoryTodayActivity

/**
 * 打开历史上的今天小工具
 *
 * @param activity Activity
 */
class OpenHistoryToday(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, HistoryTodayActivity::class.java))
    }
}
