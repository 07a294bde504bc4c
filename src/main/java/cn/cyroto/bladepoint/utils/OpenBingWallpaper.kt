/*
 * Each invoke starts BingWallpaperActivity from the held activity with a plain explicit intent, so
 * it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.BingWallpaperActivity

/**
 * 打开 Bing 壁纸小工具
 *
 * @param activity Activity
 */
class OpenBingWallpaper(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, BingWallpaperActivity::class.java))
    }
}
