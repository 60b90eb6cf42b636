/*
 * Checks which of the permissions named by the PermissionInterface are still denied and either
 * reports success at once or asks the system for them. The answer comes back through
 * requestPermissionsResult, which the host activity has to call from its own permission result
 * callback. That method matches the request code against the interface's code and reports success
 * only when every permission was granted.
 */
package lib.common.permission

import android.app.Activity
import android.content.pm.PackageManager

class PermissionHelper(private val mActivity: Activity, private val mPermissionInterface: PermissionInterface) {

    //申请权限
    fun requestPermissions() {
        //获取需要申请的未同意权限
        val deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.permissions())
        // A null or empty list means nothing is left to ask for, so success is reported at once
        // and no system dialog is shown.
        if (deniedPermissions == null || deniedPermissions.size == 0) {
            //无未同意的权限
            mPermissionInterface.requestPermissionsSuccess()
        } else {
            //有未同意的权限，申请
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.permissionsRequestCode())
        }
    }

    //申请权限授权结果回调
    fun requestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray): Boolean {
        val permissionsRequestCode = mPermissionInterface.permissionsRequestCode()
        // Returning false for any other code lets the caller pass results that belong to other
        // requests on elsewhere.
        if (requestCode == permissionsRequestCode) {
            // none() is true for an empty array, so an empty grantResults is checked separately and reported as failure.
            val allGranted = grantResults.isNotEmpty() && grantResults.none { it == PackageManager.PERMISSION_DENIED }
            // For example, grantResults of [GRANTED, DENIED] gives false, so the fail callback
            // runs.
            if (allGranted) {
                //同意所有权限
                mPermissionInterface.requestPermissionsSuccess()
            } else {
                //有权限拒绝
                mPermissionInterface.requestPermissionsFail()
            }
            return true
        } else {
            return false
        }
    }
}
