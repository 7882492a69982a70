/*
 * A bottom popup asks for two grants: drawing over other apps, and the accessibility check done by
 * DecorateController. It reports back through callBack. onCreate paints both buttons and wires
 * their clicks to the matching system request. The user leaves the app to grant, and the lifecycle
 * observer re-checks when the host Activity resumes. Once both are granted, callBack receives 200
 * and the popup closes. onDismiss and onDestroy send tracking events, and onDestroy adds a summary
 * of which grants exist.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import kotlinx.android.synthetic.main.dialog_permission_for_text_lock.view.*
import unnamed.ActivityLifecycleTracker
import unnamed.DecorateController
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * mContext must be an AppCompatActivity for the resume observer to be registered; with any other
 * Activity the popup never re-checks grants after creation.
 */
class Permission4TextLockDialog(
    var mContext: Activity,
    var callBack: (res: Int) -> Unit
) : BaseBottomPopupView(mContext) {
    /**
     * 监听 Activity 回调：onResume 检测无障碍/悬浮窗授权状态
     */
    val observer: LifecycleObserver by lazy {
        // Lazy, so the same instance is added in onCreate and removed in onDestroy; removeObserver
        // only works with that identical object.
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                checkPermissionsAndNotify()
            }
        }
    }

    /** 刷新悬浮窗权限 UI 状态，返回是否已授权 */
    private fun refreshFloatPermissionState(): Boolean {
        // Both refresh methods share two looks: a grey-bordered button when granted, and a
        // theme-bordered button in the common button colour when not.
        val granted = isFloatPermissionGranted()
        tvFloatPermission.apply {
            if (granted) {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = StringDecoder.decode("")
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = StringDecoder.decode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return granted
    }

    /** 刷新无障碍权限 UI 状态，返回是否已授权 */
    private fun refreshAdPermissionState(): Boolean {
        // The same DecorateController check backs hasAllPermissions and the click handler, so the
        // button and the click logic agree.
        val isOpenedAd = DecorateController.isAccessibilityEnabled(mContext)
        tvAdPermission.apply {
            if (isOpenedAd) {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = StringDecoder.decode("")
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = StringDecoder.decode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return isOpenedAd
    }

    private fun isFloatPermissionGranted(): Boolean {
        // Below API 23 drawing over other apps needs no runtime grant, so it counts as granted;
        // from API 23 on, PermissionUtils reads the setting.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /** 读取两项授权状态，不修改 UI */
    fun hasAllPermissions(): Boolean {
        // Unlike checkPermissionsAndNotify, this touches no views, so callers can test the state
        // without repainting anything.
        return isFloatPermissionGranted() && DecorateController.isAccessibilityEnabled(mContext)
    }

    /**
     * 刷新 UI 并检查两项授权是否都已满足，都满足时触发回调并关闭弹窗。
     */
    private fun checkPermissionsAndNotify() {
        // Both refreshes run before the test so each button shows its current state even when only
        // one grant exists; writing && over the calls themselves would skip the second refresh.
        val adGranted = refreshAdPermissionState()
        val floatGranted = refreshFloatPermissionState()
        if (adGranted && floatGranted) {
            // 200 is the only code this popup sends; closing it without both grants produces no
            // callback.
            callBack.invoke(200)
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // 注册监听文字锁屏监听 Activity
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        }
        // Initial paint; later repaints come from the resume observer.
        refreshAdPermissionState()
        refreshFloatPermissionState()
        tvFloatPermission.setOnClickListener {
            // Clicks on an already granted button do nothing.
            if (!isFloatPermissionGranted()) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                ActivityLifecycleTracker.markAdPending()
                VoiceHintHelper.play(mContext, VoiceHintHelper.SceneType.FLOAT)
                // onGranted is empty because returning to the Activity triggers the resume
                // observer, which repaints and may close the popup; a denial only shows a toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }
        tvAdPermission.setOnClickListener {
            if (!DecorateController.isAccessibilityEnabled(mContext)) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                ActivityLifecycleTracker.markAdPending()
                VoiceHintHelper.play(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // Opening system settings takes the user out of the host Activity; its next
                // ON_RESUME runs checkPermissionsAndNotify.
                DecorateController.openAccessibilitySettings(mContext)
            }
        }
        imgClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Sent on every close, whether from imgClose, from both grants completing, or from any
        // other dismissal the base popup allows.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    override fun onDestroy() {
        super.onDestroy()
        // 读取授权状态后上报事件
        val adGranted = refreshAdPermissionState()
        val floatGranted = refreshFloatPermissionState()
        // Four outcomes: both, accessibility only, overlay only, or neither. The combined case
        // must be tested first or it would fall into a single-grant branch.
        val summary = when {
            adGranted && floatGranted -> StringDecoder.decode("")
            adGranted -> StringDecoder.decode("")
            floatGranted -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                granted = summary
            )
        )
        // 移除监听文字锁屏监听 Activity
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }

}
