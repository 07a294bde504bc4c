/*
 * A no-argument callback that, when invoked, opens ScoreboardActivity from the held activity with
 * an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.ScoreboardActivity

//计分板单击回调
class ScoreboardClick(private val activity: Activity):Function0<Unit> {
    override fun invoke() {
        //跳转到计分板
        val intent = Intent(activity, ScoreboardActivity::class.java)
        activity.startActivity(intent)
    }
}
