/*
 * A no-argument callback that, when invoked, opens RC4CipherActivity from the held activity with
 * an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.RC4CipherActivity

//RC4加解密单击回调
class RC4CipherClick(private val activity:Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到RC4加密
        val intent = Intent(activity, RC4CipherActivity::class.java)
        activity.startActivity(intent)
    }
}
