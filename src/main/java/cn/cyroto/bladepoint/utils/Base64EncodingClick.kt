/*
 * A no-argument callback that, when invoked, opens Base64EncodingActivity from the held activity
 * with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.Base64EncodingActivity

//Base64加解密单击回调
class Base64EncodingClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到Base64加解密
        val intent = Intent(activity, Base64EncodingActivity::class.java)
        activity.startActivity(intent)
    }
}
