/*
 * Each invoke starts TimeDisplayActivity from the held activity with a plain explicit intent, so
 * it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.TimeDisplayActivity

/**
 * 打开时间显示小工具
 *
 * @param activity Activity
 */
class OpenTimeDisplay(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, TimeDisplayActivity::class.java))
    }
}
