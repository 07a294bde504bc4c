/*
 * A no-argument callback that, when invoked, opens NumbersToSuperscriptActivity from the held
 * activity with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.NumbersToSuperscriptActivity

//数字转上标单击回调
class NumbersToSuperscriptClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到数字转上标
        val intent = Intent(activity, NumbersToSuperscriptActivity::class.java)
        activity.startActivity(intent)
    }
}
