/*
 * Long-press action for the ruler tool: each call builds a label and an explicit intent for
 * RulerActivity and passes both to Utils.toolLongClick with 0 and 1. Being a () -> Unit, an
 * instance works as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.RulerActivity

/**
 * 打开测量长短-长按后跳转
 *
 * @param activity Activity
 */
class LongClickRuler(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val utils = Utils()
        //获取小工具的名称，用于标签文本的设置会使用到
        val labelName = activity.getString(R.string.ruler)
        //获取小工具界面的跳转意图
        val shortcutIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(
                Intent.ACTION_MAIN,
                Uri.EMPTY,
                activity,
                RulerActivity::class.java
            )
        } else {
            Intent(activity, RulerActivity::class.java)
        }
        // Arguments are positional, so they bind by the parameter order of toolLongClick; swapping
        // 0 and 1 changes what is passed.
        utils.toolLongClick(
            activity, 0, 1, labelName, shortcutIntent
        )
    }
}
