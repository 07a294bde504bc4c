/*
 * Passes the level label, an intent for LevelActivity and the fixed values 5 and 5 to
 * Utils().toolLongClick when invoked.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.LevelActivity

internal class LevelLongClickAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        Utils().toolLongClick(
                activity, 5, 5,
                activity.getString(R.string.level),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 on the intent also sets ACTION_MAIN and an empty data Uri.
                    Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, LevelActivity::class.java)
                } else {
                    Intent(activity, LevelActivity::class.java)
                }
        )
    }
}
