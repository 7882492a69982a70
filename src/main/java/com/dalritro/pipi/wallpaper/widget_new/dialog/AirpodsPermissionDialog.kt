/*
 * Shows a bottom sheet that guides the user through two permissions, Bluetooth connect and
 * draw-over-other-apps, and reports 0 through resultCallback when overlay is available and the
 * setting button is pressed. The button states are refreshed by a lifecycle observer on the
 * hosting activity's ON_START. That event fires when the observer is attached, because Lifecycle
 * replays events up to the current state, and again whenever the user returns from a settings
 * screen. Showing, dismissing and each button press are sent to EventTracker through
 * updateContent, carrying the constructor's title, summary and hint.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.ActivityLifecycleTracker
import unnamed.AppSettingsLauncher
import unnamed.EventTracker
import unnamed.Callback3 as ResultCallback
import unnamed.StringDecoder
import unnamed.WidgetNavigator

/**
 * airpods相关权限配置弹窗
 */
@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val title: String = "",
    private val summary: String = "",
    private val hint: String = "",
    private val resultCallback: ResultCallback<Int>
) : BaseBottomPopupView(context) {

    /**
     * It is registered only when the context is an AppCompatActivity; with any other context the
     * buttons keep their layout defaults and never reflect a permission change.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothStatus()
            updateWindowStatus()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_airpods_permission
    }

    override fun onCreate() {
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        }

        findViewById<ImageView>(R.id.close).setOnClickListener(::onCloseClicked)
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener(::onBluetoothOpenClicked)
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener(::onWindowOpenClicked)
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener(::onBluetoothGuideClicked)
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener(::onSettingClicked)
    }

    override fun onShow() {
        super.onShow()
        updateContent(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            if (isDrawOverlayGranted()) StringDecoder.decode("") else ""
        )
    }

    /**
     * The observer is removed first; otherwise the activity would keep a reference to this popup
     * and refresh its views on every later start.
     */
    override fun onDismiss() {
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
        }
        super.onDismiss()

        updateContent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            if (isDrawOverlayGranted()) StringDecoder.decode("") else ""
        )
    }


    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * Does nothing while overlay is not granted, so an early press neither reports nor closes; on
     * success the caller receives 0 and the sheet closes.
     */
    private fun onSettingClicked(v: View) {
        if (isDrawOverlayGranted()) {
            resultCallback.call(0)
            dismiss()
        }
    }

    /**
     * Returns early below API 31 or when BLUETOOTH_CONNECT is already granted. Otherwise it tracks
     * the click and opens the permission settings screen, and the ON_START observer restyles the
     * button when the user comes back.
     */
    private fun onBluetoothOpenClicked(v: View) {
        if (isBluetoothPermissionExempt()) return
        updateContent(
            action = StringDecoder.decode(""),
            button = StringDecoder.decode(""),
            state = if (isDrawOverlayGranted()) StringDecoder.decode("") else ""
        )
        AppSettingsLauncher.startPermissionSettings(context, 200)
    }

    private fun onWindowOpenClicked(v: View) {
        // Because a granted state returns here, the state argument below resolves to the
        // empty-string branch.
        if (isDrawOverlayGranted()) return
        updateContent(
            action = StringDecoder.decode(""),
            button = StringDecoder.decode(""),
            state = if (isDrawOverlayGranted()) StringDecoder.decode("") else ""
        )

        ActivityLifecycleTracker.markAdPending()
        // onGranted is left empty because the restyle is handled by the ON_START observer when the
        // user returns; a denial only shows a short toast.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {}
            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun onBluetoothGuideClicked(v: View) {
        WidgetNavigator.openBluetoothGuide(context)
    }

    /**
     * Once Bluetooth is exempt or granted, the guide link is hidden and the open button takes its
     * enabled style.
     */
    private fun updateBluetoothStatus() {
        val exempt = isBluetoothPermissionExempt()
        val tvBluetoothOpen = findViewById<TextView>(R.id.tvBluetoothOpen)
        updateButtonStyle(exempt, tvBluetoothOpen)
        val tvBluetoothGuide = findViewById<TextView>(R.id.tvBluetoothGuide)
        tvBluetoothGuide.visibility = if (exempt) GONE else VISIBLE
    }

    /**
     * The setting button is visible only while overlay is granted, which is the same check
     * onSettingClicked makes.
     */
    private fun updateWindowStatus() {
        val granted = isDrawOverlayGranted()
        val tvWindowOpen = findViewById<TextView>(R.id.tvWindowOpen)
        updateButtonStyle(granted, tvWindowOpen)
        findViewById<AddWidgetButton>(R.id.abSetting).visibility = if (granted) VISIBLE else GONE
    }

    /**
     * A true value clears the background and sets white text; a false value applies bg_white_c14
     * and a parsed text colour, each with its own label.
     */
    private fun updateButtonStyle(enable: Boolean, tvText: TextView) {
        if (enable) {
            tvText.text = StringDecoder.decode("")
            tvText.background = null
            tvText.setTextColor(Color.WHITE)
        } else {
            tvText.text = StringDecoder.decode("")
            tvText.setBackgroundResource(R.drawable.bg_white_c14)
            tvText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

    /**
     * Android 23 以下权限为免申请
     */
    private fun isDrawOverlayGranted(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Android 31 以下权限为免申请
     */
    private fun isBluetoothPermissionExempt(): Boolean {
        // Returns true both below API 31 and when BLUETOOTH_CONNECT is already granted, so callers
        // read it as nothing left to request.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * module and page fall back to defaults, and button and state fall back to empty strings, so
     * callers pass only what differs.
     */
    private fun updateContent(
        action: String,
        module: String = StringDecoder.decode(""),
        button: String = "",
        state: String = "",
        page: String = StringDecoder.decode("")
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                type = StringDecoder.decode(""),
                page = page,
                action = action,
                module = module,
                button = button,
                hint = this.hint,
                title = this.title,
                state = state,
                summary = this.summary
            )
        )
    }
}
