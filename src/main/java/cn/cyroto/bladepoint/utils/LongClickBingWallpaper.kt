/*
 * Long-press action for the Bing wallpaper tool: each call builds a label and an explicit intent
 * for BingWallpaperActivity and passes both to Utils.toolLongClick as tool type 0, id 11. As a ()
 * -> Unit, an instance fits anywhere a no-argument callback is expected.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.BingWallpaperActivity

/**
 * Bing每日一图-长按后跳转
 *
 * @param activity Activity
 */
class LongClickBingWallpaper(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val utils = Utils()
        //获取小工具的名称，用于标签文本的设置会使用到
        val labelName = activity.getString(R.string.bing_wallpaper)
        //获取小工具界面的跳转意图
        val shortcutIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 (O) on, the intent also carries ACTION_MAIN and an empty data Uri next
            // to its explicit target.
            Intent(
                Intent.ACTION_MAIN,
                Uri.EMPTY,
                activity,
                BingWallpaperActivity::class.java
            )
        } else {
            Intent(activity, BingWallpaperActivity::class.java)
        }
        utils.toolLongClick(
            activity = activity,
            toolType = 0,
            toolId = 11,
            shortcutLabelName = labelName,
            intent = shortcutIntent
        )
    }
}
