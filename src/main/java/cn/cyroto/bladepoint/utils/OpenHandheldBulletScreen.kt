/*
 * Each invoke starts HandheldBulletScreenActivity from the held activity with a plain explicit
 * intent, so it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.HandheldBulletScreenActivity

/**
 * 打开手持弹幕小工具
 *
 * @param activity Activity
 */
class OpenHandheldBulletScreen(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, HandheldBulletScreenActivity::class.java))
    }
}
