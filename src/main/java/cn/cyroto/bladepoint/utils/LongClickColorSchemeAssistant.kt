/*
 * Long-press action for the color scheme assistant: each call builds a label and an explicit
 * intent for ColorSchemeAssistantActivity and passes both to Utils.toolLongClick as tool type 0,
 * id 9. Being a () -> Unit, an instance can be handed over as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.ColorSchemeAssistantActivity

/**
 * 配色助手-长按后跳转
 *
 * @param activity Activity
 */
class LongClickColorSchemeAssistant(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val utils = Utils()
        //获取小工具的名称，用于标签文本的设置会使用到
        val labelName = activity.getString(R.string.color_scheme_assistant)
        //获取小工具界面的跳转意图
        val shortcutIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 (O) on, the intent also carries ACTION_MAIN and an empty data Uri next
            // to its explicit target.
            Intent(
                Intent.ACTION_MAIN,
                Uri.EMPTY,
                activity,
                ColorSchemeAssistantActivity::class.java
            )
        } else {
            Intent(activity, ColorSchemeAssistantActivity::class.java)
        }
        utils.toolLongClick(
            activity = activity,
            toolType = 0,
            toolId = 9,
            shortcutLabelName = labelName,
            intent = shortcutIntent
        )
    }
}
