/*
 * Implements a no-argument function that, when invoked, starts AppManagementActivity from the
 * activity passed to its constructor.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.AppManagementActivity

internal class AppManagementAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, AppManagementActivity::class.java))
    }
}
