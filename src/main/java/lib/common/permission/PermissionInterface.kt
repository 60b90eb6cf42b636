package lib.common.permission

/**
 * What a screen asks PermissionHelper for, and how it hears the answer.
 */
interface PermissionInterface {

    /** The permissions to ask for. */
    fun permissions(): Array<String>

    /** The request code of the system's permission dialog. */
    fun permissionsRequestCode(): Int

    /** Every permission is granted. */
    fun requestPermissionsSuccess()

    /** At least one permission was refused. */
    fun requestPermissionsFail()
}
