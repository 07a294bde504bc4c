// Stand-in for the XXPermissions library (com.github.getActivity:XXPermissions), which no
// package registry here serves: the result callback of XXPermissions.request.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called with the permissions that are granted. allGranted is true when every requested
     * permission is among them; otherwise onDenied follows with the rest.
     */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /**
     * Called with the permissions that are still refused. doNotAskAgain is true when the system
     * will no longer show its dialog for at least one of them. Does nothing unless overridden.
     */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
