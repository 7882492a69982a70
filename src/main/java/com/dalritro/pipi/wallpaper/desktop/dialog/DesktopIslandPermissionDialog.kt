/*
 * Shows a bottom popup that guides the user to grant both accessibility and draw-over-other-apps
 * permission, and calls listener only when both are held at the moment of a tap. Each tap
 * re-checks permission directly. A lifecycle observer on the host activity repaints both buttons
 * on every ON_START, which is how the UI catches up after the user returns from a system settings
 * page. The observer lives between onCreate and onDestroy. All analytics go through trackEvent,
 * and the final permission state is logged once on destroy.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ActivityLifecycleTracker
import unnamed.DecorateController
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetNavigator

/**
 * 桌面灵动岛权限对话框
 *
 * 负责管理灵动岛功能所需的权限：
 * 1. 无障碍权限
 * 2. 悬浮窗权限
 *
 * @param mContext 上下文活动
 * @param listener 两项权限均已授予时点击下一步的回调
 */
class DesktopIslandPermissionDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * 获取布局资源ID
     */
    override fun getImplLayoutId(): Int {
        // The layout must contain the close, tvFloat, tvAccessible, tvFloatGuide,
        // tvAccessibleGuide and next views, since the lookups below dereference them without null
        // checks.
        return R.layout.dialog_desktop_island_permission
    }

    /**
     * 生命周期观察者
     * 监听 Activity 的生命周期，在 ON_START 事件时更新权限状态 UI
     */
    private val observer = object : LifecycleObserver {
        // Runs each time the host activity returns to the foreground, for example after a system
        // settings page closes, so button state follows the current permissions.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleStatus()
            updateFloatStatus()
        }
    }

    /**
     * 对话框创建时调用
     * 初始化界面，绑定生命周期观察者和点击事件
     */
    override fun onCreate() {
        // Logs an event, then attaches the observer; if the activity is already started, AndroidX
        // Lifecycle delivers ON_START to the new observer at once, so the buttons get painted
        // before the click listeners are bound.
        trackEvent(
            "",
            StringDecoder.decode("")
        )
        
        // 添加生命周期观察者
        mContext.lifecycle.addObserver(observer)
        // 绑定所有点击事件
        bindClickListeners()
    }

    /**
     * 对话框销毁时调用
     * 清理资源，移除生命周期观察者
     */
    override fun onDestroy() {
        // 跟踪权限状态变化
        trackPermissionStatus()
        // 移除生命周期观察者
        mContext.lifecycle.removeObserver(observer)
        // Runs after the final state is logged and the observer detached; without detaching, the
        // activity lifecycle would keep calling into this popup after it is gone.
        super.onDestroy()
    }

    /**
     * 绑定所有点击事件
     *
     * 包括：
     * 1. 关闭按钮 - 关闭对话框
     * 2. 悬浮窗授权按钮 - 打开系统悬浮窗权限设置
     * 3. 无障碍权限授权按钮 - 打开系统无障碍权限设置
     * 4. 悬浮窗开启指引 - 打开悬浮窗指引页面
     * 5. 无障碍开启指引 - 打开无障碍指引页面
     * 6. 下一步按钮 - 验证权限并回调
     */
    private fun bindClickListeners() {
        // 关闭按钮 - 关闭对话框
        findViewById<ImageView>(R.id.close).setOnClickListener {
            // Closing here does not invoke listener; only the next button does.
            dismiss()
        }

        // 悬浮窗授权按钮 - 打开系统悬浮窗权限设置
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            // The tap is logged even when permission is already held; the request starts only when
            // it is missing, and the button look is refreshed later by the ON_START observer.
            trackEvent(StringDecoder.decode(""))
            if (!hasOverlayPermission()) {
                // 标记为广告等待状态
                ActivityLifecycleTracker.markAdPending()
                // 请求系统悬浮窗权限
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        // Denial only shows a toast; the dialog stays open for a retry.
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        // 无障碍权限授权按钮 - 打开系统无障碍权限设置
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // Accessibility is queried fresh on each tap instead of cached, and markAdPending is
            // called before leaving for the settings page.
            val og = DecorateController
            if (!og.isAccessibilityEnabled(mContext)) {
                // 标记为广告等待状态
                ActivityLifecycleTracker.markAdPending()
                // 跳转到系统无障碍权限设置页面
                og.openAccessibilitySettings(mContext)
            }
        }

        // 悬浮窗开启指引 - 打开悬浮窗指引页面
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            // Both guide links make the identical navigate call with the popup's context.
            WidgetNavigator.navigate(context)
        }

        // 无障碍开启指引 - 打开无障碍指引页面
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            WidgetNavigator.navigate(context)
        }

        // 下一步按钮 - 验证权限并回调
        findViewById<TextView>(R.id.next).setOnClickListener {
            // Both permissions must hold at tap time; for example, accessibility on but overlay
            // off lands in the toast branch and the dialog stays open.
            trackEvent(StringDecoder.decode(""))
            val og = DecorateController
            if (og.isAccessibilityEnabled(mContext) && hasOverlayPermission()) {
                // 两个权限都已授予，回调并关闭对话框
                listener.invoke()
                dismiss()
            } else {
                // 权限未完全授予，弹出提示
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    /**
     * 更新悬浮窗权限按钮状态
     *
     * 已授予时按钮不可点击，未授予时按钮可点击
     *
     * @return 是否已授予权限
     */
    private fun updateFloatStatus(): Boolean {
        // Background, text colour, label and clickability change together; the tap handler also
        // re-checks permission, so a granted state cannot trigger a new request.
        val hasPermission = hasOverlayPermission()
        if (hasPermission) {
            // 已授予悬浮窗权限
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            // 未授予悬浮窗权限
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return hasPermission
    }

    /**
     * 更新无障碍权限按钮状态
     *
     * 已授予时按钮不可点击，未授予时按钮可点击
     *
     * @return 是否已授予权限
     */
    private fun updateAccessibleStatus(): Boolean {
        // Mirrors updateFloatStatus for the accessibility button, querying with the popup's
        // context.
        val hasPermission = DecorateController.isAccessibilityEnabled(context)
        if (hasPermission) {
            // 已授予无障碍权限
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            // 未授予无障碍权限
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return hasPermission
    }

    /**
     * 检查是否已授予悬浮窗权限
     *
     * @return 是否已授予悬浮窗权限
     */
    private fun hasOverlayPermission(): Boolean {
        // Below Android 6.0 (API 23) overlay permission is not granted at runtime, so it counts as
        // held without asking PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 统一事件跟踪方法
     *
     * @param elementCode 元素代码
     * @param elementName 元素显示名称
     * @param elementResourceName 元素后台名称
     */
    private fun trackEvent(
        elementCode: String,
        elementName: String = StringDecoder.decode(""),
        elementResourceName: String = ""
    ) {
        // Every event carries the constructor strings, with objectState sent as oldElementName and
        // orderId as oldThirdName, unlike their constructor order.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementCode,
                elementName,
                elementResourceName,
                oldPageEntry = activityEnter,
                oldElementName = objectState,
                oldThirdName = orderId
            )
        )
    }

    /**
     * 跟踪权限状态变化
     *
     * 对话框销毁时跟踪权限的最终状态
     */
    private fun trackPermissionStatus() {
        // Reads both states at destroy time, so it records what the user ended with, including
        // changes after the last tap.
        val hasAccessibility = DecorateController.isAccessibilityEnabled(mContext)
        val hasOverlay = hasOverlayPermission()

        // The both-granted case must come first, or the overlay-only branch would also match it;
        // accessibility true with overlay true hits the first branch, false with true the second,
        // true with false the third, false with false the else.
        when {
            hasAccessibility && hasOverlay -> {
                // 两个权限都已授予
                trackEvent(StringDecoder.decode(""), elementResourceName = StringDecoder.decode(""))
            }
            hasOverlay -> {
                // 仅授予悬浮窗权限
                trackEvent(StringDecoder.decode(""), elementResourceName = StringDecoder.decode(""))
            }
            hasAccessibility -> {
                // 仅授予无障碍权限
                trackEvent(StringDecoder.decode(""), elementResourceName = StringDecoder.decode(""))
            }
            else -> {
                // 两个权限都未授予
                trackEvent(StringDecoder.decode(""), elementResourceName = StringDecoder.decode(""))
            }
        }
    }
}
