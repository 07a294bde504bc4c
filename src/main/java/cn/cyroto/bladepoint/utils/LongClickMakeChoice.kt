/*
 * Long-press action for the make-a-choice tool: each call builds a label and an explicit intent
 * for MakeChoiceActivity and passes both to Utils.toolLongClick with 0 and 10. Being a () -> Unit,
 * an instance works as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.MakeChoiceActivity

/**
 * 帮我做选择-长按后跳转
 *
 * @param activity Activity
 */
class LongClickMakeChoice(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val utils = Utils()
        //获取小工具的名称，用于标签文本的设置会使用到
        val labelName = activity.getString(R.string.make_a_choice)
        //获取小工具界面的跳转意图
        val shortcutIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(
                Intent.ACTION_MAIN,
                Uri.EMPTY,
                activity,
                MakeChoiceActivity::class.java
            )
        } else {
            Intent(activity, MakeChoiceActivity::class.java)
        }
        // Arguments are positional, so they bind by the parameter order of toolLongClick; swapping
        // 0 and 10 changes what is passed.
        utils.toolLongClick(
            activity, 0, 10, labelName, shortcutIntent
        )
    }
}
