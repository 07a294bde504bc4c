/*
 * A no-argument callback that builds an intent for NumbersToSuperscriptActivity and passes it,
 * with the localized title, to Utils.toolLongClick instead of starting it.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.NumbersToSuperscriptActivity

//数字转上标长按回调
class NumbersToSuperscriptLongClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //初始化Utils
        val utils = Utils()

        //跳转到数字转上标
        val title = activity.getString(R.string.numbers_to_superscript)
        // From API 26 the intent also gets ACTION_MAIN and an empty data URI; older versions name
        // only the target class.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, NumbersToSuperscriptActivity::class.java)
        } else {
            Intent(activity, NumbersToSuperscriptActivity::class.java)
        }
        utils.toolLongClick(activity, 3, 9, title, intent)
    }
}
