/*
 * Coordinates runtime permission requests for two flows. Each flow first checks whether the
 * permissions are already granted, then chooses between a direct system request and a dialog that
 * leads to the app's settings page. A persisted deny counter, read through SPUtils, decides the
 * branch. Below the threshold the code may show a pre-request dialog (only when logged in), then
 * shows a hint overlay while PermissionUtils asks the system, and bumps the counter on denial. At
 * or above the threshold it goes straight to RequestPermissionDialog, whose confirm button opens
 * settings for a result, so that outcome reaches the activity's result handling rather than
 * PermissionCallback.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.AppStateManager as AppState
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder

object PermissionHelper {


    /**
     * Adapts the settings dialog's buttons to a PermissionCallback. Confirming launches the
     * settings screen for a result under requestCode, and no PermissionCallback method fires on
     * that path; cancelling reports onDenied.
     */
    class RequestDialogCallback(private val callback: PermissionCallback, private val activity: Activity, private val requestCode: Int) : RequestPermissionDialog.PermissionCallback {
        override fun onConfirm() {
            openAppSettingsForResult(activity, requestCode)
        }

        override fun onCancel() {
            callback.onDenied()
        }
    }

    // 防止多次弹窗
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    // 权限被拒绝次数
    @JvmField
    val cameraDenyKey = StringDecoder.decode("")
    /**
     * Preference key for the storage-side deny counter; requestPermission4Camera reads and bumps
     * this counter.
     */
    @JvmField
    val storageDenyKey =
        StringDecoder.decode("")


    // 拒绝次数阈值
    private val denyThreshold = 1

    /**
     * The setters can replace these codes at runtime; showRequestDialog reads whichever value is
     * current when it is called, and the activity must match that value when it handles the
     * result.
     */
    object RequestCodes {
        private var cameraCode = 0x00010001
        private var storageCode = 0x00010002

        fun getStorageCode(): Int {
            return storageCode
        }

        fun setCameraCode(value: Int) {
            cameraCode = value
        }

        fun setStorageCode(value: Int) {
            storageCode = value
        }

        fun getCameraCode(): Int {
            return cameraCode
        }
    }

    /**
     * Returns 0 when nothing has been stored yet, so a fresh install starts below the threshold.
     */
    fun getCameraDenyCount(): Int {
        return SPUtils.getInstance().getInt(cameraDenyKey, 0)
    }

    fun getStorageDenyCount(): Int {
        return SPUtils.getInstance().getInt(storageDenyKey, 0)
    }

    /**
     * Reads the stored value and writes it back plus one. With a threshold of 1, a single denial
     * is enough to switch later calls to the settings dialog.
     */
    fun incrementCameraDenyCount() {
        val currentCount = getCameraDenyCount()
        SPUtils.getInstance().put(cameraDenyKey, currentCount + 1)
    }

    fun incrementStorageDenyCount() {
        val currentCount = getStorageDenyCount()
        SPUtils.getInstance().put(storageDenyKey, currentCount + 1)
    }

    /**
     * Builds an intent whose data is a URI carrying this app's package name and starts it for a
     * result. Any exception is printed and swallowed, so the caller gets neither a callback nor an
     * error.
     */
    fun openAppSettingsForResult(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent(StringDecoder.decode(""))
            val uri =
                Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun doBefore2RequestPermission(
        activity: Activity, permissionTitle: String, permissionDesc: String,
        callback: ((agree: Boolean) -> Unit)
    ) {
        // Signed-out users skip the pre-request dialog and continue as if they had agreed.
        if (!AppState.isLoggedIn()) {
            callback(true)
            return
        }
        XPopup.Builder(activity)
            .asCustom(
                Before2RequestPermissionDialog(
                    activity,
                    permissionTitle,
                    permissionDesc
                ) {
                    // Forwards the user's choice from the dialog to the caller.
                    callback(it)
                }
            )
            .show()
    }

    private fun showRequestDialog(
        activity: Activity,
        permissionTitle: String,
        permissionDesc: String,
        requestCode: Int,
        callback: PermissionCallback
    ) {
        RequestPermissionDialog.show(
            activity,
            permissionTitle,
            permissionDesc,
            RequestDialogCallback(callback, activity, requestCode)
        )
    }

    private fun showHintDialog(context: Context, hint: String) {
        // Dismisses any previous hint before a new one is created, so only one stays on screen;
        // the weak reference lets a closed dialog be collected.
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(
            PermissionHintDialog(
                context, hint
            )
        )
        // A shadow colour of 0 is fully transparent, so the hint appears without dimming the
        // screen and with no animation.
        XPopup.Builder(context)
            .shadowBgColor(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get())
            .show()
    }

    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * Checks a single permission, but branches on the storage deny counter and passes the storage
     * request code.
     */
    fun requestPermission4Camera(
        mActivity: Activity, params: Params, callback: PermissionCallback
    ) {
        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }

        // Once the stored count reaches the threshold, the system prompt is skipped and the
        // settings dialog is shown instead.
        if (getStorageDenyCount() >= denyThreshold) {
            showRequestDialog(
                mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                RequestCodes.getStorageCode(),
                callback
            )
            return
        } else {
            // 先弹引导弹窗, 判断是否登陆后再做处理
            doBefore2RequestPermission(
                mActivity, StringDecoder.decode(""), StringDecoder.decode("")
            ) {
                // The hint is shown before request() and dismissed in both outcomes.
                showHintDialog(
                    mActivity, StringDecoder.decode("")
                )
                PermissionUtils.permission(StringDecoder.decode(""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            dismissHintDialog()
                            callback.onGranted()
                        }

                        override fun onDenied() {
                            dismissHintDialog()
                            // This path runs only when the count was 0 before the request, so
                            // after the increment it is 1 and the caller gets onDenied. The next
                            // call then takes the settings-dialog branch above.
                            incrementStorageDenyCount()
                            val denyCount = getStorageDenyCount()
                            if (denyCount == 0 || denyCount == 1) {
                                callback.onDenied()
                            } else {
                                showRequestDialog(
                                    mActivity,
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    RequestCodes.getStorageCode(),
                                    callback
                                )
                            }
                        }
                    })
                    .request()
            }
        }
    }


    /**
     * Requests two permissions together, branching on the camera deny counter and passing the
     * camera request code.
     */
    fun requestPermission4RW(
        mActivity: Activity, callback: PermissionCallback
    ) {
        if (PermissionUtils.isGranted(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        ) {
            callback.onGranted()
            return
        }

        // Same threshold rule as the other flow: at 1 or more stored denials, the system prompt is
        // skipped.
        if (getCameraDenyCount() >= denyThreshold) {
            showRequestDialog(
                mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                RequestCodes.getCameraCode(),
                callback
            )
            return
        } else {
            doBefore2RequestPermission(
                mActivity, StringDecoder.decode(""), StringDecoder.decode("")
            ) {
                showHintDialog(
                    mActivity, StringDecoder.decode("")
                )
                PermissionUtils.permission(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            dismissHintDialog()
                            callback.onGranted()
                        }

                        override fun onDenied() {
                            dismissHintDialog()
                            incrementCameraDenyCount()
                            val denyCount = getCameraDenyCount()
                            // Unlike the other flow, the first denial (0 to 1, which meets the
                            // threshold of 1) opens the settings dialog at once instead of
                            // reporting onDenied.
                            if (denyCount >= denyThreshold) {
                                showRequestDialog(
                                    mActivity,
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    RequestCodes.getCameraCode(),
                                    callback
                                )
                            } else {
                                callback.onDenied()
                            }
                        }
                    })
                    .request()
            }
        }
    }

    /**
     * Results reported back to callers. On the settings-dialog path, only onDenied (on cancel) is
     * delivered.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    @Keep
    data class Params(val scene: FunctionScene, var fromPage: PageTag) {
        override fun toString(): String {
            return StringDecoder.decode("") + scene + StringDecoder.decode("") + fromPage + ")"
        }
    }

}
