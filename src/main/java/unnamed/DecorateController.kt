/*
 * Runs a process-wide controller for the decorate overlay: it stores flags, wallpaper JSON and
 * alpha through SPUtils, binds DecorateService and forwards show or hide requests to its binder.
 * The binder is reachable only after onServiceConnected stores a weak reference to it, so calls
 * made before that, or after the binder is collected, do nothing. A permission request keeps one
 * pending callback, which is delivered and cleared by the next notifyPermissionGranted or
 * notifyPermissionFailed call. handleSettingChanged decides from the stored flags and the changed
 * key whether to show or hide the overlay.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object DecorateController {

    private val wallpaperJsonKey = StringDecoder.decode("")
    private val decorateEnabledKey = StringDecoder.decode("")
    private val serviceStartKey = StringDecoder.decode("")
    private val alternateEnabledKey = StringDecoder.decode("")
    private val alphaKey = StringDecoder.decode("")

    // 权限回调，回调完成后会被释放
    private var permissionCallback: PermissionCallback? = null

    /**
     * Filled lazily from stored JSON by getCachedWallpaper, or set directly by applyWallpaper.
     */
    private var cachedWallpaper: WallPaperBean? = null
    /**
     * Held weakly, so getBinder can return null even after a connection, and every caller uses a
     * safe call.
     */
    private var binderRef: WeakReference<DecorateService.DecorateBinder>? = null

    private var serviceConnection: ServiceConnection = object : ServiceConnection {

        // The cast expects the bound service to return a DecorateBinder; any other IBinder throws
        // ClassCastException here.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            val binder = service as DecorateService.DecorateBinder
            setBinderRef(WeakReference(binder))
        }

        // Only logs; binderRef keeps whatever reference it held.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
        }

    }

    private val firstRoleKey = StringDecoder.decode("")
    private val secondRoleKey = StringDecoder.decode("")

    /**
     * Reads the in-memory value, which starts at 50 and is never reloaded from storage; getAlpha
     * reads the persisted alpha instead.
     */
    fun getOpacityPercent() = opacityPercent

    private fun getBinder() = binderRef?.get()

    private var opacityPercent = 50

    private fun reapplyDecorateState() {
        notifyBinderWallpaperChanged()
    }

    /**
     * Calls hideWindow on the bound binder, if there is one.
     */
    private fun restartDecorate() {
        triggerBinderStart()
    }

    private fun markDecorateEnabled() {
        val spUtils = SPUtils.getInstance()
        spUtils.put(decorateEnabledKey, true)
    }

    private fun markDecorateDisabled() {
        val spUtils = SPUtils.getInstance()
        spUtils.put(decorateEnabledKey, false)
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; every call binds again with the
     * same shared serviceConnection.
     */
    private fun bindDecorateService(context: Context) {
        val serviceIntent = Intent(context, DecorateService::class.java)
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun isAutoStartEnabled(): Boolean {
        val spUtils = SPUtils.getInstance()
        return spUtils.getBoolean(serviceStartKey, false)
    }

    fun setServiceStartEnabled(enabled: Boolean) {
        val spUtils = SPUtils.getInstance()
        spUtils.put(serviceStartKey, enabled)
    }

    fun isAlternateEnabled(): Boolean {
        val spUtils = SPUtils.getInstance()
        return spUtils.getBoolean(alternateEnabledKey, false)
    }

    fun setAlternateEnabled(enabled: Boolean) {
        val spUtils = SPUtils.getInstance()
        spUtils.put(alternateEnabledKey, enabled)
    }

    fun triggerBinderStart() {
        getBinder()?.hideWindow()
    }

    /**
     * Returns 0.5f until setOpacityPercent has stored a value.
     */
    fun getAlpha() = SPUtils.getInstance().getFloat(alphaKey, 0.5f)

    /**
     * Builds "package/canonical class name" and looks for it in the colon-separated list from a
     * secure setting, using a case-insensitive prefix match. A missing first setting leaves the
     * value at 0, so the result is false.
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        val service = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        var accessibilityEnabled = 0
        try {
            val application: Context = context.applicationContext
            accessibilityEnabled = Settings.Secure.getInt(
                application.contentResolver,
                StringDecoder.decode("")
            )
        } catch (ignored: Settings.SettingNotFoundException) {
        }
        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue: String? = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringDecoder.decode("")
            )
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService: String = mStringColonSplitter.next()
                    if (accessibilityService.startsWith(service, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Replaces any pending callback; the listener gets 1 when permission is granted and 0 when it
     * fails.
     */
    fun requestPermission(context: Context, listener: Callback3<Int>) {
        val callback = object : PermissionCallback {
            override fun onGranted() {
                listener.call(1)
            }

            override fun onFailed() {
                listener.call(0)
            }
        }
        permissionCallback = callback
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun openAccessibilitySettings(context: Context) {
        val intent: Intent = Intent(StringDecoder.decode(""))
        context.startActivity(intent)
    }

    /**
     * If the JSON is missing, empty or fails to parse, the cache stays null, so the next call
     * reads storage again.
     */
    fun getCachedWallpaper(): WallPaperBean? {
        if (cachedWallpaper == null) {
            val spUtils = SPUtils.getInstance()
            val json = spUtils.getString(wallpaperJsonKey)
            if (!TextUtils.isEmpty(json)) {
                cachedWallpaper = try {
                    GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (ignored: Exception) {
                    null
                }
            }
        }
        return cachedWallpaper
    }

    fun getBinderRef(): WeakReference<DecorateService.DecorateBinder>? {
        return binderRef
    }

    fun isDecorateEnabled(): Boolean {
        val spUtils = SPUtils.getInstance()
        return spUtils.getBoolean(decorateEnabledKey, false)
    }

    /**
     * Clearing after the call makes the callback one-shot; a second notify does nothing.
     */
    fun notifyPermissionGranted() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    /**
     * Maps the percent linearly onto alpha 0.1 to 0.7, for example 0 gives 0.1, 50 gives 0.4 and
     * 100 gives 0.7. There is no clamping, so 200 gives 1.3.
     */
    fun setOpacityPercent(percent: Int) {
        opacityPercent = percent
        val appAlpha = 0.1f + percent / 100f * 0.6f
        val spUtils = SPUtils.getInstance()
        spUtils.put(alphaKey, appAlpha)
    }

    /**
     * The wallpaper is cached and persisted before binding, so it is already available once the
     * service connects.
     */
    fun applyWallpaper(context: Context, wallpaper: WallPaperBean) {
        markDecorateEnabled()
        cachedWallpaper = wallpaper
        val json = GsonUtils.toJson(wallpaper)
        val spUtils = SPUtils.getInstance()
        spUtils.put(wallpaperJsonKey, json)
        bindDecorateService(context)
    }

    /**
     * Either the alternate flag or the auto-start flag is enough to enable and bind.
     */
    fun startDecorateIfEnabled(context: Context) {
        if (isAlternateEnabled() || isAutoStartEnabled()) {
            markDecorateEnabled()
            bindDecorateService(context)
        }
    }

    /**
     * Does nothing while decorate is disabled. firstRoleKey shows the overlay only if auto-start
     * is on, and secondRoleKey only if alternate is on. Any other key hides it through
     * restartDecorate.
     */
    fun handleSettingChanged(key: String) {
        if (isDecorateEnabled()) {
            if (key == firstRoleKey) {
                if (isAutoStartEnabled()) {
                    reapplyDecorateState()
                }
            } else if (key == secondRoleKey) {
                if (isAlternateEnabled()) {
                    reapplyDecorateState()
                }
            } else {
                restartDecorate()
            }
        }
    }

    /**
     * Shows only when a wallpaper is cached or stored and a binder is still reachable.
     */
    fun notifyBinderWallpaperChanged() {
        val wallpaper = getCachedWallpaper()
        if (wallpaper != null) {
            getBinder()?.show()
        }
    }

    fun setBinderRef(binder: WeakReference<DecorateService.DecorateBinder>?) {
        this.binderRef = binder
    }

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }
}
