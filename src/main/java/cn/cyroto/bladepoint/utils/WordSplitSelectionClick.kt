/*
 * A no-argument callback that, when invoked, opens WordSplitSelectionActivity from the held
 * activity with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.WordSplitSelectionActivity

//分词选词功能单击回调
class WordSplitSelectionClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到分词选词功能
        val intent = Intent(activity, WordSplitSelectionActivity::class.java)
        activity.startActivity(intent)
    }
}
