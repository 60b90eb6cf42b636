package lib.common.permission

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission helpers.
 */
object PermissionUtil {

    /**
     * The permissions of perms that the app doesn't hold yet.
     */
    @JvmStatic
    fun getDeniedPermissions(activity: Activity, perms: Array<String>?): List<String> {
        val denied = ArrayList<String>()
        // A null array yields an empty list, the same result as when everything is granted.
        if (perms == null) return denied
        for (permission in perms) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission)
            }
        }
        return denied
    }

    /**
     * Asks the user for permissions; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: List<String>, requestCode: Int) {
        // The answer arrives later in onRequestPermissionsResult; nothing here waits for it.
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }
}
