/*
 * Holds stateless helpers. One builds the long-press options dialog, which either toggles a tool
 * in the saved collection or pins it as a desktop shortcut. Others request one permission and
 * fetch the update description, then choose between an update dialog and a toast. File helpers
 * write PNGs to the public pictures folder or the cache, share them through FileProvider, and copy
 * a bundled database out of assets once before opening it. The rest are small conversions for
 * sizes, times, colours and dates, using the binary size units and day length kept in the
 * companion object.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import cn.cyroto.bladepoint.BuildConfig
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.AppManagementDataBean
import cn.cyroto.bladepoint.databean.OptionsDataBean
import cn.cyroto.bladepoint.databean.StoreToolDataBean
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 公共工具：收藏与桌面快捷方式、权限、更新检查、剪贴板、图片保存与分享、文件与应用信息、日期计算
 */
class Utils {

    /**
     * 长按小工具：收藏（或取消收藏）、添加到桌面
     *
     * @param toolType 小工具分类（sortID）
     * @param toolId 小工具在分类内的 id
     */
    fun toolLongClick(activity: Activity, toolType: Int, toolId: Int, shortcutLabelName: String, intent: Intent) {
        // The tool is identified by its (toolType, toolId) pair; contains and remove on the list
        // rely on StoreToolDataBean's equality.
        val tool = StoreToolDataBean(toolType, toolId)
        val collectList = ArrayList<StoreToolDataBean>()
        // Copying the saved collection into a fresh list drops null entries; when nothing is saved
        // the list stays empty, so the first option reads as collect.
        SPUtils().getCollect(activity)?.filterNotNullTo(collectList)
        // isCollected is captured when the dialog is built, so the first option's icon, label,
        // toggle and toast all follow the state at long-press time. Order matters: collect or
        // uncollect is the first option, add to desktop the second.
        val isCollected = collectList.contains(tool)
        val optionsList = arrayListOf(
            OptionsDataBean(
                if (isCollected) R.drawable.uncollect_icon else R.drawable.collect_icon,
                activity.getString(if (isCollected) R.string.uncollect else R.string.collect)
            ) {
                if (isCollected) collectList.remove(tool) else collectList.add(tool)
                // The whole list is written back after the toggle, so a removed tool leaves the
                // saved collection at once.
                SPUtils().saveCollect(activity, collectList)
                ToastUtils().showShortToast(
                    activity,
                    activity.getString(if (isCollected) R.string.uncollect_success else R.string.collect_success)
                )
            },
            OptionsDataBean(R.drawable.shortcut_icon, activity.getString(R.string.add_to_desktop)) {
                // Where pinning is unsupported the lambda returns early with a toast, and no
                // shortcut is built.
                if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
                    ToastUtils().showShortToast(activity, activity.getString(R.string.add_to_desktop_unsupported))
                    return@OptionsDataBean
                }
                // The shortcut id joins category and id, e.g. toolType 2 and toolId 7 give "2-7",
                // so pinning the same tool again reuses one id.
                val shortcut = ShortcutInfoCompat.Builder(activity, "$toolType-$toolId")
                    .setShortLabel(shortcutLabelName)
                    .setIntent(intent)
                    .build()
                ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null)
            }
        )
        DialogUtils().showOptionsDialog(activity, optionsList, shortcutLabelName)
    }

    /**
     * 申请权限，授予后在主线程执行 onGranted，拒绝时提示 hint 并执行 onDenied
     */
    fun applyPermission(activity: Activity, hint: String, permission: String, onDenied: () -> Unit = {}, onGranted: () -> Unit) {
        XXPermissions.with(activity).permission(permission).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                // With the single permission requested, onGranted runs only when allGranted is
                // true; a partial grant calls nothing here.
                if (allGranted) activity.runOnUiThread { onGranted() }
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                // The hint toast comes before onDenied, both on the UI thread; doNotAskAgain is
                // not looked at, so a permanent refusal is handled like any other.
                activity.runOnUiThread { ToastUtils().showShortToast(activity, hint); onDenied() }
            }
        })
    }

    /**
     * 检查更新：服务器版本号大于当前版本时弹出更新对话框；手动检查时提示已是最新或检查失败
     */
    fun checkUpdate(activity: Activity, isManual: Boolean) {
        // Both callbacks post their UI work through runOnUiThread, so toasts and dialogs are shown
        // on the main thread whichever thread the call completes on.
        HttpUtils.sendOkHttpRequest(UPDATE_URL, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Automatic checks fail silently; only a manual check reports the failure.
                if (isManual) activity.runOnUiThread {
                    ToastUtils().showShortToast(activity, activity.getString(R.string.check_update_fail))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body (the !! throws) or text that is not a JSON object becomes null,
                // which the when below handles like a network failure.
                val update = try {
                    JSONObject(response.body!!.string())
                } catch (e: Exception) {
                    null
                }
                activity.runOnUiThread {
                    // Branches are tried in order: no data, then a newer version, then the manual
                    // "already latest" toast; an automatic check with nothing newer shows nothing.
                    when {
                        update == null -> if (isManual) {
                            ToastUtils().showShortToast(activity, activity.getString(R.string.check_update_fail))
                        }
                        // optInt yields 0 when versionCode is absent, so such a reply never opens
                        // the dialog for a positive VERSION_CODE. Example: 12 from the server
                        // against VERSION_CODE 11 opens it; 11 against 11 falls through. canSkip
                        // defaults to true when absent.
                        update.optInt("versionCode") > BuildConfig.VERSION_CODE -> DialogUtils().showUpdateDialog(
                            activity,
                            update.optString("versionName"),
                            update.optString("description"),
                            update.optString("url"),
                            update.optBoolean("canSkip", true)
                        )
                        isManual -> ToastUtils().showShortToast(activity, activity.getString(R.string.latest_version))
                    }
                }
            }
        })
    }

    /**
     * 复制文本到剪贴板
     */
    fun copyStr(text: String, context: Context) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries no label; the success toast always follows.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
        ToastUtils().showShortToast(context, context.getString(R.string.copy_success))
    }

    /**
     * dp 转 px
     */
    fun dp2px(dp: Float, context: Context): Int {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 毫秒格式化：showHour 为 true 时为 HH:mm:ss，否则为 mm:ss
     */
    fun formatMillis(ms: Long, showHour: Boolean?): String {
        // The sub-second remainder is dropped. Without hours the minutes are not wrapped at 60:
        // 3,725,000 ms is 3,725 s, giving "62:05", or "01:02:05" when showHour is true. A null
        // showHour counts as false.
        val seconds = ms / 1000
        return if (showHour == true) {
            String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus the decor view's token is used, so the call still has a window to
        // act on.
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        inputMethodManager.hideSoftInputFromWindow(token, 0)
    }

    /**
     * 保存图片到系统相册（公共图片目录），并通知媒体库
     */
    fun savePicture(context: Context, bitmap: Bitmap): Boolean {
        // The name comes from the current time in milliseconds, so two saves within one
        // millisecond would target the same file.
        val file = File(getSavePath(Environment.DIRECTORY_PICTURES), "IMG_${System.currentTimeMillis()}.png")
        return try {
            // use closes the stream even if compress throws; PNG is lossless, so the quality of
            // 100 has no effect.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The media scan is only requested; true is returned without waiting for it. Only
            // IOException turns into false.
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/png"), null)
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 把视图画成图片并分享
     */
    fun sharePicture(activity: Activity, view: View, fileName: String) {
        // createBitmap rejects a zero width or height, so a view not yet laid out still yields a
        // 1×1 bitmap instead of throwing.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The image is written to the cache directory under the given name, replacing any earlier
        // file of that name.
        val file = File(activity.cacheDir, fileName)
        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
            ToastUtils().showShortToast(activity, activity.getString(R.string.sharing_failed_hint))
            return
        }
        // The authority must match the FileProvider declared for the app and the file must lie
        // under a path it exposes, otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileProvider", file)
        // The read-grant flag lets the receiving app open the content URI without storage
        // permission.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
    }

    /**
     * 公共目录路径（以 / 结尾）
     */
    fun getSavePath(dirType: String): String {
        // The result of mkdirs is not checked; the trailing slash lets callers append a file name
        // directly.
        val dir = Environment.getExternalStoragePublicDirectory(dirType)
        dir.mkdirs()
        return dir.absolutePath + "/"
    }

    /**
     * 文件扩展名（最后一个 . 之后的部分）
     */
    fun getFileExtension(name: String): String {
        // Only the last dot counts: "a.tar.gz" gives "gz", and a name with no dot gives "".
        return name.substringAfterLast('.', "")
    }

    /**
     * 字节数转可读的大小
     */
    fun bytes2kb(bytes: Long): String {
        // Each unit applies from its own threshold upward: 1536 gives "1.50KB", 1023 gives
        // "1023B".
        return when {
            bytes >= GB -> String.format(Locale.US, "%.2fGB", bytes.toDouble() / GB)
            bytes >= MB -> String.format(Locale.US, "%.2fMB", bytes.toDouble() / MB)
            bytes >= KB -> String.format(Locale.US, "%.2fKB", bytes.toDouble() / KB)
            else -> "${bytes}B"
        }
    }

    /**
     * 打开 assets 中的数据库（首次使用时复制到数据库目录）
     */
    fun dbManager(context: Context, dbName: String): SQLiteDatabase {
        val dbFile = context.getDatabasePath(dbName)
        // The asset is copied only when no database file exists yet, so a later change to the
        // asset does not replace a copy already on the device.
        if (!dbFile.exists()) {
            dbFile.parentFile?.mkdirs()
            // Nested use closes both streams even if the copy fails midway.
            context.assets.open(dbName).use { input -> FileOutputStream(dbFile).use { input.copyTo(it) } }
        }
        return SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READWRITE)
    }

    /**
     * 已安装的应用列表
     *
     * @param userApps true 为用户应用，false 为系统应用
     */
    fun getInstallAppList(activity: Activity, userApps: Boolean): ArrayList<AppManagementDataBean> {
        val packageManager = activity.packageManager
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val list = ArrayList<AppManagementDataBean>()
        for (info: PackageInfo in packageManager.getInstalledPackages(0)) {
            val appInfo = info.applicationInfo ?: continue
            val isSystem = appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
            // A package is kept only when isSystem differs from userApps: true skips system apps,
            // false skips all others.
            if (isSystem == userApps) continue
            // longVersionCode exists from API 28; older releases read the deprecated int field.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION") info.versionCode
            }
            // System apps are marked 1 and user apps 0; a missing sourceDir becomes File(""),
            // whose length is 0, so its size shows "0B".
            list.add(
                AppManagementDataBean(
                    appInfo.loadIcon(packageManager),
                    appInfo.loadLabel(packageManager).toString(),
                    appInfo.sourceDir ?: "",
                    if (isSystem) 1 else 0,
                    info.packageName,
                    versionCode,
                    info.versionName ?: "",
                    timeFormat.format(Date(info.lastUpdateTime)),
                    timeFormat.format(Date(info.firstInstallTime)),
                    appInfo.dataDir ?: "",
                    appInfo.sourceDir ?: "",
                    appInfo.uid.toString(),
                    appInfo.targetSdkVersion.toString(),
                    bytes2kb(File(appInfo.sourceDir ?: "").length())
                )
            )
        }
        return list
    }

    /**
     * 应用安装包路径，找不到时为 null
     */
    fun getPackageApkPath(context: Context, pkg: String): String? {
        return try {
            // An unknown package name is turned into null instead of an exception.
            context.packageManager.getApplicationInfo(pkg, 0).sourceDir
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * 同色相的深色（不透明），用作浅色背景上的文字颜色
     */
    fun getDarkColor(rgb: Int): Int {
        // Each channel is scaled to two fifths and alpha is dropped, so rgb(200, 100, 50) becomes
        // an opaque rgb(80, 40, 20).
        return Color.rgb(Color.red(rgb) * 2 / 5, Color.green(rgb) * 2 / 5, Color.blue(rgb) * 2 / 5)
    }

    /**
     * 是否为网址（可不带协议）
     */
    fun getIsUrlStr(s: String): Boolean {
        // matches() requires the whole string to be a web address, not merely to contain one.
        return Patterns.WEB_URL.matcher(s).matches()
    }

    /**
     * 两个 yyyy-MM-dd 日期按先晚后早排列；无法解析时为 null
     */
    fun getDateRatio(a: String, b: String): Array<String>? {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return try {
            // The later date comes first and equal dates keep the order (a, b): a "2020-01-01"
            // with b "2021-05-01" gives [b, a].
            if (format.parse(a)!!.before(format.parse(b))) arrayOf(b, a) else arrayOf(a, b)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * 两个日期相差的天数（非负）
     */
    fun dateDiscrepancy(pattern: String, d1: String, d2: String): Long {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        val diff = format.parse(d1)!!.time - format.parse(d2)!!.time
        // The absolute gap is rounded to whole days, so the order of d1 and d2 does not matter and
        // a 23-hour day across a clock change still counts as 1. A parse failure throws
        // ParseException to the caller.
        return Math.round(Math.abs(diff) / DAY.toDouble())
    }

    companion object {
        /** The app's own update description: versionCode, versionName, description, url, canSkip */
        const val UPDATE_URL = "https://tools.example/update.json"
        /**
         * Size units are binary multiples of 1024 for bytes2kb; DAY is 86,400,000 ms for
         * dateDiscrepancy.
         */
        private const val KB = 1024L
        private const val MB = KB * 1024
        private const val GB = MB * 1024
        private const val DAY = 24 * 60 * 60 * 1000L
    }
}
