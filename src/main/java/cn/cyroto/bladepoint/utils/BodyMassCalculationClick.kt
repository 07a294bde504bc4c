/*
 * A no-argument callback that, when invoked, opens BodyMassCalculationActivity from the held
 * activity with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.BodyMassCalculationActivity

//身体质量计算单击回调
class BodyMassCalculationClick(private val activity:Activity) : () -> Unit {
    override fun invoke() {
        //跳转到身体质量计算
        val intent = Intent(activity, BodyMassCalculationActivity::class.java)
        activity.startActivity(intent)
    }
}
