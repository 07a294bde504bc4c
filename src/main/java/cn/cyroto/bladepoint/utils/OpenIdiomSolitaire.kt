/*
 * Each invoke starts IdiomSolitaireActivity from the held activity with a plain explicit intent,
 * so it serves as a no-argument callback.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.IdiomSolitaireActivity

/**
 * 成语接龙
 *
 * @param activity Activity
 */
class OpenIdiomSolitaire(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, IdiomSolitaireActivity::class.java))
    }
}
