/*
 * A no-argument callback that, when invoked, opens ChineseToPinYinActivity from the held activity
 * with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.ChineseToPinYinActivity

//中文转拼音单击回调
class ChineseToPinYinClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到中文转拼音
        val intent = Intent(activity, ChineseToPinYinActivity::class.java)
        activity.startActivity(intent)
    }
}
