/*
 * A settings panel for the text lock feature, built as a RelativeLayout that must be created with
 * an Activity as its context. Every constructor path inflates the layout, then copies the current
 * switch and hint values from TextLockManager, and only then attaches the listeners. Each listener
 * records an event through trackEvent and then forwards the user's choice to TextLockManager, an
 * XPopup dialog or a system permission screen. All child views are looked up through one cache
 * map, and the host can call updatePermissionHints and setCloseEvent after construction.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.DecorateController
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockParameterView: RelativeLayout{
    /**
     * Set from the constructor context; the dialogs use ActivityUtils.getTopActivity() only if
     * this is null.
     */
    private var activity: Activity? = null

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // The context must be an Activity, or this cast throws ClassCastException. Inflation has
        // to come first: the next two calls look up rows with !!, which throws if the layout is
        // not there yet.
        activity = context as Activity
        inflateLayout()
        syncSwitchStates()
        bindListeners()

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        activity = context as Activity
        inflateLayout()
        syncSwitchStates()
        bindListeners()

    }

    /**
     * The one- and two-argument constructors both end in the three-argument one with defStyleAttr
     * 0, so they run the same setup steps.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Keyed by view id; only lookups that found a view are stored, so an id that is not found is
     * searched again on every call.
     */
    val viewCache = mutableMapOf<Int, View>()

    // Looks up a child view by id once and keeps it for later calls.
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) viewCache[resId] = view
        }
        return view
    }

    /**
     * After clearing, the next findCachedView calls fall back to findViewById and fill the map
     * again.
     */
    fun clearCache() {
        viewCache.clear()
    }

    private fun inflateLayout(){
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)

        // Each row is an included layout that reuses the child ids title, checkBox, hint and
        // titleExplain, so the lookup is scoped to the row to reach that row's own child.
        findCachedView(R.id.screenLockSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.appLockSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.selectApp)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.unlockSetting)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")

    }

    private fun syncSwitchStates()
    {
        // This runs before bindListeners, so setting isChecked here does not call
        // enableLock/disableLock or record an event.
        findCachedView(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isLockEnabled()
        // This shows the same value that the disturb-time dialog later saves with
        // saveForegroundPackage, so the hint comes back after the view is rebuilt.
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = TextLockManager.getForegroundPackage()
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isServiceActive()
        updatePermissionHints()
    }

    private fun bindListeners()
    {
        findCachedView(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                trackEvent(StringDecoder.decode(""))
                if (isChecked) TextLockManager.enableLock() else TextLockManager.disableLock()
            }
        }

        findCachedView(R.id.selectApp)!!.setOnClickListener {
            run {
                trackEvent(StringDecoder.decode(""))
                // Back-key and outside-tap dismissal are turned off. The chosen packages go
                // straight to TextLockManager.saveLockedApps.
                DialogBuilder.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                    TextLockSelectAppDialog(
                        activity ?: ActivityUtils.getTopActivity(), PageTag.LOCK_SETTING_PARAMETER)
                    { packages ->
                        TextLockManager.saveLockedApps(packages)
                    }).show()
            }
        }

        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                trackEvent(StringDecoder.decode(""))
                if (isChecked) TextLockManager.activateService() else TextLockManager.deactivateService()
            }
        }
        // The settings screen opens only while the accessibility service is off; otherwise the
        // click just records an event. The hint does not change here until updatePermissionHints
        // runs again.
        findCachedView(R.id.appUsePermission)!!.setOnClickListener {
            run {
                trackEvent(StringDecoder.decode(""))
                if (!TextLockManager.isAccessibilityServiceEnabled(context)) {
                    DecorateController.openAccessibilitySettings(context)
                }
            }
        }
        findCachedView(R.id.windowPermission)!!.setOnClickListener {
            run {
                trackEvent(StringDecoder.decode(""))
                if (!TextLockManager.isOverlayPermissionGranted()) {
                    // The overlay request starts only when permission is missing. A denial shows a
                    // toast.
                    PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {

                        }

                        override fun onDenied() {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                    })
                }
            }
        }

        findCachedView(R.id.unlockSetting)!!.setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // The reset screen opens only after isIntroShown returns true; otherwise a toast is
            // shown instead.
            if (TextLockManager.isIntroShown()) {
                TextLockResetAct.start(context)
            } else {
               ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

        findCachedView(R.id.exemptDisturbTime)!!.setOnClickListener {
            run {
                trackEvent(StringDecoder.decode(""))
                DialogBuilder.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                    TextLockExemptDisturbTimeDialog(
                        activity ?: ActivityUtils.getTopActivity())
                    { pkg ->
                        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = pkg.enumName.toString()
                        TextLockManager.setMinInterval(pkg.time)
                        TextLockManager.saveForegroundPackage(pkg.enumName)
                    }).show()
            }

        }
    }

    /**
     * For each of the two permissions, the current state picks a colour and a text for that row's
     * hint. Safe calls skip any row that cannot be found. Color.parseColor throws
     * IllegalArgumentException if the decoded string is not a valid colour.
     */
    fun updatePermissionHints() {
        // 更新应用使用权限状态
        val accessibilityEnabled = TextLockManager.isAccessibilityServiceEnabled(context)
        if (accessibilityEnabled) {
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(
                StringDecoder.decode("")))
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
        } else {
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(
                StringDecoder.decode("")))
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
        }

        // 更新悬浮窗权限状态
        val overlayPermitted = TextLockManager.isOverlayPermissionGranted()
        if (overlayPermitted) {
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(
                StringDecoder.decode("")))
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
        } else {
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(
                StringDecoder.decode("")))
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
        }
        // Records an event with a literal action and a decoded detail every time the hints are
        // refreshed.
        trackEvent("", StringDecoder.decode(""))
    }

    /**
     * Each call replaces the close button's click listener. Nothing happens if there is no view
     * with the close id, and the cast throws if that view is not an ImageView.
     */
    fun setCloseEvent(listeners: () -> Unit) {
        findCachedView(R.id.close)?.let {
            (it as ImageView).setOnClickListener {
                listeners.invoke()
            }
        }
    }

    /**
     * All events share one decoded key and two decoded fields from buildEvent. Only action and
     * detail differ, and detail falls back to a decoded default when the caller leaves it out.
     */
    private fun trackEvent(action: String, detail: String = StringDecoder.decode("")) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), "$action", "$detail")
        )
    }


}
