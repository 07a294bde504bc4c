/*
 * Each invoke starts ColorSchemeAssistantActivity from the held activity with a plain explicit
 * intent, so it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.ColorSchemeAssistantActivity

/**
 * 打开配色助手小工具
 *
 * @param activity Activity
 */
class OpenColorSchemeAssistant(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, ColorSchemeAssistantActivity::class.java))
    }
}
