/*
 * Shows a bottom sheet with two buttons that lead the user to grant the draw-over-other-apps
 * permission and to enable an accessibility service, and logs analytics events for them. When the
 * sheet is created it logs one event saying which of the two grants are already held, then
 * observes the host activity's lifecycle. At each ON_START, such as after the user returns from a
 * settings screen, both buttons are restyled from the live state, and the observer is removed in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_desktop_island_repair.view.*
import unnamed.ActivityLifecycleTracker
import unnamed.DecorateController
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * The three strings are copied into every analytics event this dialog sends.
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = ""
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }

    override fun onCreate() {
        refreshButtons()
        // AndroidX brings a newly added observer up to the activity's current state, so if the
        // activity is already started the buttons are styled at once; otherwise styling waits for
        // the next ON_START.
        mContext.lifecycle.addObserver(observer)
        setClickListeners()
    }

    override fun onDestroy() {
        mContext.lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    private val observer = object : LifecycleObserver{
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            isAccessibleShown()
            isFloatShown()
        }
    }

    private fun setClickListeners() {
        tvFloat.setOnClickListener(onFloatClick())
        tvAccessible.setOnClickListener(onAccessibleClick())
    }

    /**
     * Builds one event from the given choice and identifiers plus the constructor's
     * activity_enter, order_id and object_state, then hands it to EventTracker.track.
     */
    private fun sendEvent(eventChoose: String, object_id: String = StringDecoder.decode(""), oc_event_selector: String = ""){
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(object_type= StringDecoder.decode(""),
                object_id = object_id,
                object_parent_id = StringDecoder.decode(""),
                eventChoose = eventChoose,
                oc_event_selector = oc_event_selector,
                object_state = object_state,
                activityEnter = activity_enter,
                order_id =  order_id
            )
        )
    }

    private fun onFloatClick(): (View) -> Unit {
        return {
            sendEvent(StringDecoder.decode(""))
            // The tap is logged even when the permission is already held; only a missing grant
            // leads on to the system request.
            if (!hasOverlayPermission()){
                ActivityLifecycleTracker.markAdPending()
                com.blankj.utilcode.util.PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {

                    }
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            }
        }
    }

    private fun onAccessibleClick(): (View) -> Unit {
        return {
            sendEvent(StringDecoder.decode(""))
            // As with the overlay button, the event is sent first, and settings are opened only
            // when the service is not yet enabled.
            if (!DecorateController.isAccessibilityEnabled(mContext)) {
                ActivityLifecycleTracker.markAdPending()
                DecorateController.openAccessibilitySettings(mContext)
            }
        }
    }

    /**
     * Picks one of two looks and texts for the overlay button from hasOverlayPermission and
     * returns that same flag, so the button shows the state as of the last ON_START.
     */
    private fun isFloatShown():Boolean{
        val floatGranted = hasOverlayPermission()
        if (floatGranted) {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvFloat.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvFloat.setText(StringDecoder.decode(""))
            tvFloat.isClickable = false
        }else{
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvFloat.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvFloat.setText(StringDecoder.decode(""))
            tvFloat.isClickable = true
        }
        return floatGranted
    }

    /**
     * Same pattern as isFloatShown, but reads the accessibility state through DecorateController
     * using the view's own context.
     */
    private fun isAccessibleShown():Boolean{
        if (DecorateController.isAccessibilityEnabled(context)) {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvAccessible.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvAccessible.setText(StringDecoder.decode(""))
            tvAccessible.isClickable = false
            return true
        }
        else {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvAccessible.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvAccessible.setText(StringDecoder.decode(""))
            tvAccessible.isClickable = true
            return false
        }
    }

    private fun hasOverlayPermission(): Boolean {
        // Before API 23 the overlay permission is granted at install time, so on SDK 22, for
        // example, this returns true without asking PermissionUtils.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    /** 根据当前权限状态上报事件 */
    private fun refreshButtons() {
        // Exactly one of the four branches runs, so each creation logs a single event for the pair
        // of grants: both, overlay only, accessibility only, or neither.
        val accessGranted = DecorateController.isAccessibilityEnabled(mContext)
        val floatGranted = hasOverlayPermission()

        if (accessGranted && floatGranted) {
            // 都开启了
            sendEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if(floatGranted) {
            sendEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if(accessGranted) {
            sendEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        }else {
            sendEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }
}
