/*
 * Each invoke starts MakeChoiceActivity from the held activity with a plain explicit intent, so it
 * serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.MakeChoiceActivity

/**
 * 打开帮我做选择小工具
 *
 * @param activity Activity
 */
class OpenMakeChoice(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, MakeChoiceActivity::class.java))
    }
}
