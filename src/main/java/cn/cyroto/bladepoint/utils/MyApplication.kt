/*
 * Runs the Umeng SDK pre-initialisation once, when the application process starts.
 */
package cn.cyroto.bladepoint.utils

import android.app.Application

import com.umeng.commonsdk.UMConfigure

open class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APPKEY", "Umeng")
    }
}
