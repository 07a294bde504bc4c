/*
 * Long-press action for the idiom lookup tool: each call builds a label and an explicit intent for
 * IdiomLookupActivity and passes both to Utils.toolLongClick as tool type 1, id 3. Being a () ->
 * Unit, an instance can be handed over as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.IdiomLookupActivity

/**
 * 查询成语词典-长按后跳转
 *
 * @param activity Activity
 */
class LongClickIdiomLookup(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val utils = Utils()
        //获取小工具的名称，用于标签文本的设置会使用到
        val labelName = activity.getString(R.string.idiom_lookup)
        //获取小工具界面的跳转意图
        val shortcutIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 (O) and later the intent adds ACTION_MAIN and an empty data Uri to the
            // explicit target.
            Intent(
                Intent.ACTION_MAIN,
                Uri.EMPTY,
                activity,
                IdiomLookupActivity::class.java
            )
        } else {
            Intent(activity, IdiomLookupActivity::class.java)
        }
        utils.toolLongClick(
            activity = activity,
            toolType = 1,
            toolId = 3,
            shortcutLabelName = labelName,
            intent = shortcutIntent
        )
    }
}
