/*
 * A no-argument callback that, when invoked, opens NumberToChineseActivity from the held activity
 * with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.NumberToChineseActivity

//数字转中文单击回调
class NumberToChineseClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到数字转中文
        val intent = Intent(activity, NumberToChineseActivity::class.java)
        activity.startActivity(intent)
    }
}
