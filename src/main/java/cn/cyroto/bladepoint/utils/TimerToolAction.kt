/*
 * Implements a no-argument function that, when invoked, builds an explicit intent and starts
 * TimerActivity from the given activity.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.TimerActivity

internal class TimerToolAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, TimerActivity::class.java)
        activity.startActivity(intent)
    }
}
