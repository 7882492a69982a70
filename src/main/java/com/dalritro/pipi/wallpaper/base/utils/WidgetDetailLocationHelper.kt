/*
 * Drives a single location lookup: it shows a permission hint, requests the permission through
 * PermissionUtils, and on grant fetches a LocationBean with LocationFetcher. When a rationale is
 * needed, a custom dialog can send the user to system settings. In that case the callbacks are
 * parked in fields, and a lifecycle observer registered at construction retries requestLocation on
 * the next resume once the permission is granted. After the first successful lookup, later calls
 * return early. Every failure path passes 400 to the error consumer.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.AppSettingsLauncher
import unnamed.Callback3
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.StringDecoder

/**
 * 定位帮助类，处理权限、弹窗和定位请求
 */
class WidgetDetailLocationHelper(private val context: Context) {
    /**
     * Set only when the user picks settings in the rationale dialog; the resume observer reads it
     * and resets it.
     */
    private var pendingLocationRequest = false
    private var successCallback: Consumer<LocationBean>? = null
    private var errorCallback: Consumer<Int>? = null
    /**
     * Becomes true after the first non-null location and is never reset, so requestLocation does
     * nothing from then on.
     */
    private var locationFetched = false

    init {
        // 注册生命周期观察者，在 onResume 中处理权限结果
        if (context is FragmentActivity) {
            // Registered only for a FragmentActivity context; with any other context, coming back
            // from settings never resumes the request.
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (pendingLocationRequest && PermissionUtils.isGranted(StringDecoder.decode(""))) {
                        // 权限已授予，继续定位
                        pendingLocationRequest = false
                        // By this point pendingLocationRequest is already false, so a missing
                        // callback drops the retry for good.
                        val success = successCallback ?: return
                        val error = errorCallback ?: return
                        requestLocation(success, error)
                        // Clearing right after the call is fine because requestLocation captures
                        // success and error itself and does not read these fields.
                        clearCallbacks()
                    }
                }
            })
        }
    }

    /**
     * 请求定位，依次执行：权限检查 -> 拒绝弹窗 -> 引导设置 -> 定位
     */
    fun requestLocation(
        success: Consumer<LocationBean>,
        error: Consumer<Int>,
    ) {
        if (locationFetched) return

        // 先显示权限提示对话框
        PermissionHintDialog.show(
            context,
            StringDecoder.decode(""),
        )

        PermissionUtils.permission(StringDecoder.decode(""))
            .rationale { activity, shouldRequest ->
                showRationale(success, error, activity, shouldRequest)
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    // A null from getOrNull, meaning any failed result, goes to reportFailure and
                    // leaves locationFetched false, so a later call can try again.
                    LocationFetcher(context).requestLocation { result ->
                        val location = result.getOrNull()
                        if (location != null) {
                            locationFetched = true
                            success.accept(location)
                        } else {
                            reportFailure()
                        }
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    reportFailure()
                }

                private fun reportFailure() {
                    error.accept(400)
                }
            })
            .request()
    }

    /**
     * Replaces the hint dialog with a rationale dialog that cannot be closed with the back key.
     */
    private fun showRationale(
        success: Consumer<LocationBean>,
        error: Consumer<Int>,
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest,
    ) {
        PermissionHintDialog.dismiss()
        DialogBuilder(activity)
            .dismissOnBackPressed(false)
            .asCustom(
                AreaLocationRationaleDialog(context, object : Callback3<Int> {
                    override fun call(choice: Int) {
                        // 1=去开启
                        shouldRequest.again(false)
                        // Choice 1 opens the app's permission settings with request code 200 and
                        // stores the callbacks for the resume observer; any other value reports
                        // 400 at once.
                        if (choice == 1) {
                            // 去系统设置开启
                            AppSettingsLauncher.startPermissionSettings(context, 200)
                            pendingLocationRequest = true
                            successCallback = success
                            errorCallback = error
                        } else {
                            error.accept(400)
                        }
                    }
                }),
            )
            .show()
    }

    /**
     * 清除待处理的回调
     */
    private fun clearCallbacks() {
        successCallback = null
        errorCallback = null
    }
}
