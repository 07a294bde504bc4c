/*
 * A no-argument callback that builds an intent for BodyMassCalculationActivity and passes it, with
 * the localized title, to Utils.toolLongClick instead of starting it.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.BodyMassCalculationActivity

//身体质量计算长按回调
class BodyMassCalculationLongClick(private val activity:Activity) : () -> Unit {
    override fun invoke() {
        //初始化Utils
        val utils = Utils()

        //跳转到身体质量计算
        val title = activity.getString(R.string.body_mass_calculation)
        // From API 26 the intent also gets ACTION_MAIN and an empty data URI; older versions name
        // only the target class.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, BodyMassCalculationActivity::class.java)
        }else{
            Intent(activity, BodyMassCalculationActivity::class.java)
        }
        utils.toolLongClick(activity, 2, 10, title, intent)
    }
}
