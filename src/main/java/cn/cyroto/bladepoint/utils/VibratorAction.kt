/*
 * Implements a no-argument function that, when invoked, starts VibratorActivity from the activity
 * it was given.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.VibratorActivity

internal class VibratorAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, VibratorActivity::class.java))
    }
}
