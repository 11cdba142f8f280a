package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import permissions.AppPermission
import permissions.KeyValueStore

class PermissionRationale(
    @JvmField val activity: Activity,
    @JvmField val store: KeyValueStore
) {

    /**
     * Returns true if rationale should be shown
     */
    fun shouldShowRationale(permission: AppPermission): Boolean {
        activity.shouldShowRequestPermissionRationale(permission.value).also { shouldShow ->
            if (shouldShow) {
                store.put("show_rationale__${permission.value}", shouldShow)
            }
            return shouldShow
        }
    }

    /**
     * True when the rationale was shown before, the permission is still not granted
     * and the system no longer offers to show the rationale
     */
    fun isRationaleDismissed(permission: AppPermission): Boolean {
        (store.get<Boolean>("show_rationale__${permission.value}") == true).also { userAlreadySawRationale ->
            return userAlreadySawRationale
                    && k0.a_2.a(activity, permission.value) != PackageManager.PERMISSION_GRANTED
                    && !shouldShowRationale(permission)
        }
    }
}
