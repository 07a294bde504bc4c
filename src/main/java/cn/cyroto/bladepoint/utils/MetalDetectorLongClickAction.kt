/*
 * Passes the metal detector label, an intent for MetalDetectorActivity and the fixed values 5 and
 * 1 to Utils().toolLongClick when invoked.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.MetalDetectorActivity

internal class MetalDetectorLongClickAction(private val activity: Activity): () -> Unit {
    override fun invoke() {
        Utils().toolLongClick(
                activity, 5, 1,
                activity.getString(R.string.metal_detector),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0 and later get ACTION_MAIN with an empty data Uri; older versions
                    // get a plain explicit intent.
                    Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, MetalDetectorActivity::class.java)
                } else {
                    Intent(activity, MetalDetectorActivity::class.java)
                }
        )
    }
}
