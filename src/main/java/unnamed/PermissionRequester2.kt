package unnamed

import android.app.Activity
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils

/** Asks for the storage permission that picking a local picture or video needs. */
object PermissionRequester2 {

    @JvmStatic
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        if (PermissionUtils.isGranted(*PermissionConstants.getPermissions(PermissionConstants.STORAGE))) {
            callback.onGranted()
            return
        }
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(callback).request()
    }
}
