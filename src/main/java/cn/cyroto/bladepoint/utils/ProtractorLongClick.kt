/*
 * A no-argument callback that builds an intent for ProtractorActivity and passes it, with the
 * localized title, to Utils.toolLongClick instead of starting it.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.ProtractorActivity

//量角器长按回调
class ProtractorLongClick(private val activity: Activity):Function0<Unit> {
    override fun invoke() {
        //初始化Utils
        val utils = Utils()

        //跳转到量角器
        val title = activity.getString(R.string.protractor)
        // From API 26 the intent also gets ACTION_MAIN and an empty data URI; older versions name
        // only the target class.
        val intent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, ProtractorActivity::class.java)
        }else{
            Intent(activity, ProtractorActivity::class.java)
        }
        utils.toolLongClick(activity,0,3,title, intent)
    }
}
