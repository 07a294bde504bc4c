/*
 * A no-argument callback that, when invoked, opens ColorCodeConversionActivity from the held
 * activity with an explicit intent carrying no extras.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import cn.cyroto.bladepoint.activity.ColorCodeConversionActivity

//颜色编码转换单击回调
class ColorCodeConversionClick(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        //跳转到颜色编码转换
        val intent = Intent(activity, ColorCodeConversionActivity::class.java)
        activity.startActivity(intent)
    }
}
