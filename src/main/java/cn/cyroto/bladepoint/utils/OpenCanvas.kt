/*
 * Each invoke starts CanvasActivity from the held activity with a plain explicit intent, so it
 * serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.CanvasActivity

/**
 * 打开画板
 *
 * @param activity Activity
 */
class OpenCanvas(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, CanvasActivity::class.java))
    }
}
