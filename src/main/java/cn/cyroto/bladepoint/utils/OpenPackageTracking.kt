/*
 * Each invoke starts PackageTrackingActivity from the held activity with a plain explicit intent,
 * so it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.PackageTrackingActivity

/**
 * 打开快递追踪小工具
 *
 * @param activity Activity
 */
class OpenPackageTracking(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, PackageTrackingActivity::class.java))
    }
}
