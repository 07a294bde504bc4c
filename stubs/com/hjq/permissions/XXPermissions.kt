// Stand-in for the XXPermissions library (com.github.getActivity:XXPermissions), which no
// package registry here serves. Checks permissions and asks for them through Android's own
// API: runtime permissions through Fragment.requestPermissions, all-files access through the
// system settings screen.
package com.hjq.permissions

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Usage: `XXPermissions.with(activity).permission(Permission.CAMERA).request(callback)`.
 * The activity must be a FragmentActivity (AppCompatActivity is one) when something has to be
 * asked; when everything is already granted the callback runs at once for any Activity.
 */
class XXPermissions private constructor(private val activity: Activity) {

    private val permissions = ArrayList<String>()

    /** Adds permissions to ask for; a name given twice is asked once. */
    fun permission(vararg permissions: String): XXPermissions {
        for (permission in permissions) {
            if (permission !in this.permissions) this.permissions.add(permission)
        }
        return this
    }

    /**
     * Calls callback.onGranted(all, true) at once when everything is granted. Otherwise asks,
     * and afterwards calls onGranted(granted, allGranted) if anything is granted and
     * onDenied(denied, doNotAskAgain) if anything is still refused.
     */
    fun request(callback: OnPermissionCallback) {
        // This stub does not check that the requested permissions are declared in the manifest,
        // unlike XXPermissions, which in debug builds throws when one is not.
        require(permissions.isNotEmpty()) { "XXPermissions.request needs at least one permission" }
        val requested = ArrayList(permissions)
        if (isGranted(activity, *requested.toTypedArray())) {
            callback.onGranted(requested, true)
            return
        }
        val host = activity as? FragmentActivity
            ?: throw IllegalStateException(
                "XXPermissions stand-in asks through a Fragment and needs a FragmentActivity, got $activity"
            )
        if (host.isFinishing || host.isDestroyed) return
        PermissionRequestFragment.start(host, requested, callback)
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): XXPermissions = XXPermissions(activity)

        /** True when every one of the given permissions is granted. */
        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean =
            permissions.all { isSingleGranted(context, it) }

        /**
         * GET_INSTALLED_APPS always counts as granted in this stub, and askRuntimePermissions
         * never asks for it, unlike XXPermissions, which checks and requests it on systems that
         * define it.
         */
        internal fun isSingleGranted(context: Context, permission: String): Boolean = when (permission) {
            Permission.MANAGE_EXTERNAL_STORAGE ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    isExternalStorageManager()
                } else {
                    legacyStoragePermissions().all { isRuntimeGranted(context, it) }
                }
            // Listing installed apps is a normal permission on stock Android.
            Permission.GET_INSTALLED_APPS -> true
            else -> isRuntimeGranted(context, permission)
        }

        /** Android 11+ only. A system that cannot tell (no package for this uid) counts as "no". */
        internal fun isExternalStorageManager(): Boolean = try {
            Environment.isExternalStorageManager()
        } catch (e: RuntimeException) {
            false
        }

        /** What stands for all-files access below Android 11. */
        internal fun legacyStoragePermissions(): List<String> = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        private fun isRuntimeGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Invisible fragment that carries out one XXPermissions.request: first the runtime permission
 * dialog, then (Android 11+) the all-files-access settings screen, then the callback. It
 * removes itself when done. If the system recreates it (configuration change, process death)
 * the request is lost: the recreated fragment has no callback and just removes itself.
 */
class PermissionRequestFragment : Fragment() {

    private var requested: List<String> = emptyList()
    private var callback: OnPermissionCallback? = null
    private var askedRuntime: List<String> = emptyList()
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (callback == null) {
            removeSelf()
            return
        }
        if (!started) {
            started = true
            askRuntimePermissions()
        }
    }

    private fun askRuntimePermissions() {
        val context = requireContext()
        val ask = LinkedHashSet<String>()
        for (permission in requested) {
            when (permission) {
                Permission.GET_INSTALLED_APPS -> Unit
                Permission.MANAGE_EXTERNAL_STORAGE ->
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        XXPermissions.legacyStoragePermissions()
                            .filterTo(ask) { !XXPermissions.isSingleGranted(context, it) }
                    }
                else -> if (!XXPermissions.isSingleGranted(context, permission)) ask.add(permission)
            }
        }
        askedRuntime = ask.toList()
        if (askedRuntime.isEmpty()) {
            askAllFilesAccess()
        } else {
            @Suppress("DEPRECATION")
            requestPermissions(askedRuntime.toTypedArray(), REQUEST_RUNTIME)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_RUNTIME) askAllFilesAccess()
    }

    private fun askAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            Permission.MANAGE_EXTERNAL_STORAGE in requested &&
            !XXPermissions.isExternalStorageManager()
        ) {
            val context = requireContext()
            val forThisApp = Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
            val general = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
            for (intent in listOf(forThisApp, general)) {
                try {
                    @Suppress("DEPRECATION")
                    startActivityForResult(intent, REQUEST_ALL_FILES)
                    return
                } catch (e: ActivityNotFoundException) {
                    // try the next screen
                }
            }
        }
        finishRequest()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ALL_FILES) finishRequest()
    }

    private fun finishRequest() {
        val cb = callback ?: return
        callback = null
        val activity = activity
        if (activity == null) {
            removeSelf()
            return
        }
        val granted = requested.filter { XXPermissions.isSingleGranted(activity, it) }
        val denied = requested.filter { it !in granted }
        // A runtime permission that was asked for, is still refused and has no rationale to
        // show any more is one the system will not ask about again.
        val doNotAskAgain = denied.any { permission ->
            val runtimeNames = if (permission == Permission.MANAGE_EXTERNAL_STORAGE) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) XXPermissions.legacyStoragePermissions() else emptyList()
            } else {
                listOf(permission)
            }
            runtimeNames.any {
                it in askedRuntime &&
                    !XXPermissions.isSingleGranted(activity, it) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        }
        removeSelf()
        if (denied.isEmpty()) {
            cb.onGranted(granted, true)
        } else {
            if (granted.isNotEmpty()) cb.onGranted(granted, false)
            cb.onDenied(denied, doNotAskAgain)
        }
    }

    private fun removeSelf() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    internal companion object {
        private const val TAG = "com.hjq.permissions.PermissionRequestFragment"
        private const val REQUEST_RUNTIME = 0x2A1
        private const val REQUEST_ALL_FILES = 0x2A2

        fun start(activity: FragmentActivity, permissions: List<String>, callback: OnPermissionCallback) {
            val fragment = PermissionRequestFragment()
            fragment.requested = permissions
            fragment.callback = callback
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        }
    }
}
