/*
 * A no-argument callback that builds an intent for ColorCodeConversionActivity and passes it, with
 * the localized title, to Utils.toolLongClick instead of starting it directly.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.ColorCodeConversionActivity

//颜色编码转换长按回调
class ColorCodeConversionLongClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //初始化Utils
        val utils = Utils()

        //跳转到颜色编码转换
        val title = activity.getString(R.string.color_code_conversion)
        // From API 26 the intent uses the four-argument constructor, adding ACTION_MAIN and an
        // empty data URI; older versions name only the target class.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(
                Intent.ACTION_MAIN,
                Uri.EMPTY,
                activity,
                ColorCodeConversionActivity::class.java
            )
        } else {
            Intent(activity, ColorCodeConversionActivity::class.java)
        }
        utils.toolLongClick(activity,2,8,title,intent)
    }
}
