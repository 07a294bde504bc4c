/*
 * A no-argument callback that, when invoked, opens RelativeCalculationActivity from the held
 * activity with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.RelativeCalculationActivity

//相对计算单击回调
class RelativeCalculationClick(private val activity: Activity):Function0<Unit> {
    override fun invoke() {
        //跳转到相对计算
        val intent = Intent(activity, RelativeCalculationActivity::class.java)
        activity.startActivity(intent)
    }
}
