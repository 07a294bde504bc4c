package cn.cyroto.bladepoint.databean

import android.graphics.drawable.Drawable

/**
 * 应用管理数据实体类。
 *
 * @property icon 应用程序图标。
 * @property name 应用程序名称。
 * @property path 应用程序目录。
 * @property type 应用程序类型。
 * @property packageName 应用程序包名。
 * @property versionCode 应用程序版本码。
 * @property versionName 应用程序版本名。
 * @property lastUpdateTime 应用程序最后更新时间。
 * @property firstInstallTime 应用程序第一次安装时间。
 * @property dataDir 应用程序数据目录。
 * @property sourceDir 应用程序所在目录。
 * @property uid 应用程序 UID。
 * @property sdkVersion 应用程序 SDK 版本。
 * @property size 应用程序大小。
 */
data class AppManagementDataBean(
    val icon: Drawable?,
    val name: String,
    val path: String,
    val type: Int,
    val packageName: String,
    val versionCode: Int,
    val versionName: String,
    val lastUpdateTime: String,
    val firstInstallTime: String,
    val dataDir: String,
    val sourceDir: String,
    val uid: String,
    val sdkVersion: String,
    val size: String
)
