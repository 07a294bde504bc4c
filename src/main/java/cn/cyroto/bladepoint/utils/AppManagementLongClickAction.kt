/*
 * Passes the app management label, an intent for AppManagementActivity and the fixed values 5 and
 * 3 to Utils().toolLongClick when invoked.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.AppManagementActivity

internal class AppManagementLongClickAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        Utils().toolLongClick(
                activity, 5, 3,
                activity.getString(R.string.app_management),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8.0 and later the intent also carries ACTION_MAIN and an empty
                    // data Uri.
                    Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, AppManagementActivity::class.java)
                } else {
                    Intent(activity, AppManagementActivity::class.java)
                }
        )
    }
}
