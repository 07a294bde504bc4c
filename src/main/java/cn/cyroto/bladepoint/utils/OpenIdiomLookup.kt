/*
 * Each invoke starts IdiomLookupActivity from the held activity with a plain explicit intent, so
 * it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.IdiomLookupActivity

/**
 * 打开成语词典查询小工具
 *
 * @param activity Activity
 */
class OpenIdiomLookup(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, IdiomLookupActivity::class.java))
    }
}
