/*
 * A no-argument callback that, when invoked, opens MorseCodeActivity from the held activity with
 * an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.MorseCodeActivity

//摩斯密码单击回调
class MorseCodeClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到摩斯密码
        val intent = Intent(activity, MorseCodeActivity::class.java)
        activity.startActivity(intent)
    }
}
