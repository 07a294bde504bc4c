// Stand-in for the XXPermissions library (com.github.getActivity:XXPermissions), which no
// package registry here serves: the permission names the app asks about, as plain strings.
package com.hjq.permissions

object Permission {
    /** All-files access (Android 11+); on older systems read/write external storage stand in for it. */
    const val MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE"

    /** Vendor (MIUI) permission for listing installed apps; stock Android treats listing as normal. */
    const val GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS"

    const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"

    const val CAMERA = "android.permission.CAMERA"
}
