/*
 * Passes the compass label, an intent for CompassActivity and the fixed values 5 and 4 to
 * Utils().toolLongClick when invoked.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.CompassActivity

internal class CompassLongClickAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        Utils().toolLongClick(
                activity, 5, 4,
                activity.getString(R.string.compass),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 on the intent adds ACTION_MAIN and an empty data Uri; older
                    // versions omit both.
                    Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, CompassActivity::class.java)
                } else {
                    Intent(activity, CompassActivity::class.java)
                }
        )
    }
}
