/*
 * Implements a no-argument function that, when invoked, builds an explicit intent and starts
 * DeviceDetailsActivity from the given activity.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.DeviceDetailsActivity

internal class DeviceDetailsAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, DeviceDetailsActivity::class.java)
        activity.startActivity(intent)
    }
}
