/*
 * Shows a full-screen popup that hosts a KuYinWebView loading a page keyed by the device, and
 * turns the page's reply into a KuYinCallback call. onCreate loads the URL and registers a
 * KuYinJsInject bridge. The bridge listener passes each written result to handleResult and each
 * close to closeDialog, both on the main thread. handleResult dismisses the popup, parses the JSON
 * into ResultBean and picks one callback method. onShow and onDismiss each send an EventTracker
 * event, and onShow also calls PopupShowRecorder.recordShow.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AppContextHolder
import unnamed.EventTracker
import unnamed.KuYinCallback
import unnamed.AppFlags as PopupShowRecorder
import unnamed.StringDecoder
import unnamed.TextWriter

class KuYinDialog(
    var activity: Activity,
    var kuYinCallback: KuYinCallback
) : BaseFullScreenPopupView(activity) {

    // Page address: one of two prefixes, depending on the app state, followed by the custom UUID
    val url: String by lazy {
        // The value is lazy, so the foreground check runs once, at first access when onCreate logs
        // it. A later change in app state does not alter the address.
        if (AppContextHolder.isAppForeground()) {
            StringDecoder.decode("") + getCustomUUID()
        } else {
            StringDecoder.decode("") + getCustomUUID()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }

    override fun onCreate() {
        super.onCreate()
        Tag.logWithDefaultTag(StringDecoder.decode("") + url)

        (findViewById<View>(R.id.kyWb) as KuYinWebView<*>).loadUrl(url)
        (findViewById<View>(R.id.kyWb) as KuYinWebView<*>).addJsInterface<Any>(
            KuYinJsInject().apply {
                // The bridge listener may be called off the UI thread, so both callbacks post
                // their work with runOnMainThread before they touch the dialog.
                listener = (object : TextWriter {
                    override fun write(data: String) {
                        Tag.logWithDefaultTag(StringDecoder.decode("") + data)
                        runOnMainThread {
                            handleResult(data)
                        }
                    }

                    override fun close() {
                        runOnMainThread {
                            closeDialog()
                        }
                    }

                })
            },
            StringDecoder.decode("")
        )
        doNothing()
    }

    private fun getCustomUUID(): String {
        // Joins the two ids with an underscore; for example, ids "a1" and "b2" give "a1_b2".
        return "${AppContextHolder.deviceId()}_${DeviceInformation.getDeviceId()}"
    }

    // Dismisses the dialog and reports the page's result to the callback
    private fun handleResult(result: String) {
        // Dismissal comes first, so the popup closes whatever the result holds.
        dismiss()
        // Branches are checked in order. A result equal to none of the three decoded values,
        // including a missing one, falls to else and reports fail, the same as the third branch.
        when (GsonUtils.fromJson(result, ResultBean::class.java).result) {
            StringDecoder.decode("") -> {
                kuYinCallback.onOpened4KY()
            }

            StringDecoder.decode("") -> {
                kuYinCallback.success()
            }

            StringDecoder.decode("") -> {
                kuYinCallback.fail()
            }

            else -> {
                kuYinCallback.fail()
            }
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        PopupShowRecorder.recordShow()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Uses the same builder as onShow, with an added type value.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                type = StringDecoder.decode("")
            )
        )

    }

    private fun doNothing() {

    }
}
