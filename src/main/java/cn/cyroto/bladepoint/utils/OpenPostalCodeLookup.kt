/*
 * Each invoke starts PostalCodeLookupActivity from the held activity with a plain explicit intent,
 * so it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.PostalCodeLookupActivity

/**
 * 打开邮政编码查询小工具
 *
 * @param activity Activity
 */
class OpenPostalCodeLookup(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, PostalCodeLookupActivity::class.java))
    }
}
