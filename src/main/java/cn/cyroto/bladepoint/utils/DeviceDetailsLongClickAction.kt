/*
 * Passes the device details label, an intent for DeviceDetailsActivity and the fixed values 5 and
 * 2 to Utils().toolLongClick when invoked.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.DeviceDetailsActivity

internal class DeviceDetailsLongClickAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        Utils().toolLongClick(
                activity, 5, 2,
                activity.getString(R.string.device_details),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0 and later get ACTION_MAIN with an empty data Uri; earlier
                    // versions get only the target class.
                    Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, DeviceDetailsActivity::class.java)
                } else {
                    Intent(activity, DeviceDetailsActivity::class.java)
                }
        )
    }
}
