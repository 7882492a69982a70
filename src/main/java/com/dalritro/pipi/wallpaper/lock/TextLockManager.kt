/*
 * Runs a text lock that shows or hides a lock view over chosen apps. setTextLock checks the
 * overlay and accessibility permissions and downloads the wallpaper file if it is absent.
 * openTextLockFunction then saves the enabled flag, the wallpaper bean as JSON and the locked
 * package names, and binds TextLockService. The binder arrives through serviceConnection and is
 * held only through a weak reference, so show and hide calls do nothing when it was never bound or
 * has been collected. At run time handleForegroundPackage calls triggerLockIfDue for a listed
 * package, which needs a wallpaper and an elapsed minimum interval, and hides the view for any
 * other package.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.PrefsHolder as AppStorage
import unnamed.Callback3
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.DownloadCallback
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.AppStateManager as UserState

object TextLockManager {
    /**
     * Minimum gap in milliseconds between lock views; setMinInterval keeps it at 1000 or more.
     */
    private var minIntervalMs = 1000L
    /**
     * Kept in memory only; saveCurrentLockedApps saves its package names when the lock is opened,
     * so setLockedApps has to run before openTextLockFunction for the choice to be stored.
     */
    private var lockedApps: ArrayList<AppInfoBean>? = null
    /**
     * Epoch milliseconds of the last recordLockTime call; at 0 the interval check passes at once,
     * because the current time minus 0 exceeds any interval.
     */
    private var lastLockTime = 0L

    private val lockEnabledKey = StringDecoder.decode("")
    private val textLockPrefKey = StringDecoder.decode("")
    private val serviceActiveKey = StringDecoder.decode("")
    private val lockTextKey = StringDecoder.decode("")
    private val lockExtraKey = StringDecoder.decode("")
    /**
     * Held weakly; getBinderRef returns null once the binder is gone, and callers then skip
     * showing or hiding.
     */
    private var binderRef: WeakReference<TextLockService.TextLockBinder>? = null
    private val foregroundPackageKey = StringDecoder.decode("")
    private val packageListKey = StringDecoder.decode("")
    private val introShownKey = StringDecoder.decode("")
    private val beanJsonKey = StringDecoder.decode("")
    private val guideShownKey = StringDecoder.decode("")
    /**
     * Memory copy of the wallpaper; when it is null, for example in a new process,
     * getCachedWallpaper rebuilds it from the JSON saved under beanJsonKey.
     */
    private var cachedWallpaper: WallPaperBean? = null

    fun isOverlayPermissionGranted(): Boolean {
        // Below Android M, drawing overlays needs no runtime grant, so it counts as granted.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            PermissionUtils.isGrantedDrawOverlays()
        }
    }

    fun openSystemSettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    interface PermissionResultCallback {
        fun onGranted()
        fun onFailed()
    }

    /**
     * Only one request is pending at a time; a new startPermissionRequest replaces it, and each
     * notify call fires it at most once.
     */
    private var permissionCallback: PermissionResultCallback? = null

    /**
     * Reports 1 for granted and 0 for failed to o, but only when notifyPermissionGranted or
     * notifyPermissionFailed is later called.
     */
    fun startPermissionRequest(context: Context, o: Callback3<Int?>) {
        permissionCallback = object : PermissionResultCallback {
            override fun onGranted() {
                o.call(1)
            }

            override fun onFailed() {
                o.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun notifyPermissionGranted() {
        permissionCallback?.onGranted()
        // Cleared after firing, so a repeated notify does not reach the same callback twice.
        permissionCallback = null
    }

    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    fun setTextLock(
        context: Activity?,
        bean: WallPaperBean?,
        setSuccessfulCallBack: () -> Unit = {}
    ) {
        // A null activity or bean ends the call with nothing shown, and setSuccessfulCallBack is
        // not invoked.
        val act = context ?: return
        val bean = bean ?: return
        // The steps run in order: permission, then download, then enabling. Each step continues
        // only on success, so a denied permission or a failed download leaves the lock state
        // unchanged.
        checkPermission(act) {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            downloadWallpaperIfMissing(act, bean) {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                openTextLockFunction(act, bean, setSuccessfulCallBack)
            }
        }
    }

    fun openTextLockFunction(activity: Activity, bean: WallPaperBean, function: () -> Unit = {}) {
        // Sets the enabled flag and stores the bean both in memory and as JSON before binding the
        // service; the JSON copy is what getCachedWallpaper falls back on.
        enableLock()
        cachedWallpaper = bean
        SPUtils.getInstance().put(beanJsonKey, GsonUtils.toJson(bean))
        bindLockService(activity)
        WallPaperModuleHelper.callBySetSuccessful(
            activity, SetSuccessScene.TEXT_LOCK, bean,
            PageTagHelper.getPageTag(activity)
        )
        // Saves the package names of lockedApps; a null list is saved as an empty list, so no app
        // triggers the lock.
        saveCurrentLockedApps()
        markIntroShown()
        function()
    }

    private fun markIntroShown() {
        SPUtils.getInstance().put(introShownKey, true)
    }

    private fun saveCurrentLockedApps() {
        val apps = lockedApps
        saveLockedApps(apps)
    }

    private fun checkPermission(activity: Activity, call: (Int) -> Unit) {
        // Both the overlay and the accessibility permission must be on. Otherwise a
        // Permission4TextLockDialog is shown, and call runs only if the dialog reports 200; any
        // other status drops the flow.
        if (isOverlayPermissionGranted() && isAccessibilityServiceEnabled(activity)) {
            call(200)
        } else {
            Permission4TextLockDialog(activity) { status ->
                if (status == 200) {
                    call(200)
                }
            }.let { dialog ->
                DialogBuilder.Builder(activity)
                    .asCustom(dialog)
                    .show()
            }
        }
    }

    private fun downloadWallpaperIfMissing(
        activity: Activity,
        bean: WallPaperBean,
        function: (Int) -> Unit
    ) {
        // If a file already exists at the wallpaper path, the download is skipped.
        val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        val file = File(path)
        if (file.exists()) {
            function(200)
        } else {
            // The progress bar is dismissed on both failure and success; on failure function is
            // never called.
            UserState.showProgressBar(StringDecoder.decode(""), activity = activity)
            DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
                override fun onProgress(progress: Int, max: Int) {}
                override fun onFailure() {
                    UserState.dismissProgressBar(activity)
                }

                override fun onSuccess(data: WallPaperBean) {
                    UserState.dismissProgressBar(activity)
                    // The download is asynchronous, so the activity may be gone by now. The path
                    // is checked again so that function runs only when the file really exists.
                    if (!activity.isDestroyed) {
                        val target = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
                        if (File(target).exists()) {
                            function(200)
                        }
                    }
                }
            })
        }
    }

    fun setLockedApps(list: ArrayList<AppInfoBean>?) {
        lockedApps = list
    }

    fun getLockedApps(): ArrayList<AppInfoBean>? {
        return lockedApps
    }

    /**
     * Text and extra go to AppStorage prefs, unlike the other flags, which use SPUtils.
     */
    fun saveLockData(text: String, extra: String) {
        saveLockText(text)
        saveLockExtra(extra)
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    fun getLockText(): String {
        return AppStorage.prefs()
            .getString(lockTextKey, "")
    }

    fun getLockExtra(): String {
        return AppStorage.prefs()
            .getString(lockExtraKey, "")
    }


    private fun saveLockText(text: String) {
        AppStorage.prefs()
            .put(lockTextKey, text)
    }

    private fun saveLockExtra(extra: String) {
        AppStorage.prefs()
            .put(lockExtraKey, extra)
    }

    fun enableLock() {
        SPUtils.getInstance()
            .put(lockEnabledKey, true)
    }

    fun disableLock() {
        SPUtils.getInstance()
            .put(lockEnabledKey, false)
    }

    fun isLockEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(lockEnabledKey, false)
    }

    fun activateService() {
        SPUtils.getInstance()
            .put(serviceActiveKey, true)
    }

    fun deactivateService() {
        SPUtils.getInstance()
            .put(serviceActiveKey, false)
    }

    fun isServiceActive(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(serviceActiveKey, false)
    }

    fun setBinderRef(reference: WeakReference<TextLockService.TextLockBinder>?) {
        binderRef = reference
    }

    fun getBinderReference(): WeakReference<TextLockService.TextLockBinder>? {
        return binderRef
    }

    fun saveForegroundPackage(packageName: String) {
        SPUtils.getInstance()
            .put(foregroundPackageKey, packageName)
    }

    fun saveLockedApps(list: ArrayList<AppInfoBean>?) {
        // Only package names are stored, as a JSON array: two apps with names a and b give
        // ["a","b"], and a null list gives [].
        val names = list?.map { it.packageName } ?: emptyList()
        val json = GsonUtils.toJson(names)
        SPUtils.getInstance()
            .put(packageListKey, json)
    }

    fun recordLockTime() {
        lastLockTime = System.currentTimeMillis()
    }

    fun setMinInterval(value: Long) {
        // 500 becomes 1000; 3000 stays 3000.
        minIntervalMs = if (value < 1000L) 1000L else value
    }

    fun refreshLockService() {
        // Only hides the lock view through the binder; does nothing when no binder is held or it
        // has been collected.
        getBinderRef()?.hideLockView()
    }

    private fun getBinderRef(): TextLockService.TextLockBinder? {
        return binderRef?.get()
    }

    fun getPageLabel(tag: String?): String {
        // Compares against the info of two page tags; a null or unknown tag gets the else label.
        return when (tag) {
            PageTag.TEXT_LOCK_LIST_VIEW.info -> StringDecoder.decode("")
            PageTag.VIDEO_COMMUNITY.info -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            // The cast requires the service to return a TextLockBinder; any other binder type
            // throws ClassCastException.
            val binder = service as TextLockService.TextLockBinder
            setBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Disconnection only logs; binderRef keeps the old reference until it is collected or
            // replaced.
            Tag.logWithDefaultTag(StringDecoder.decode(""))
        }
    }

    private fun bindLockService(context: Context) {
        // BIND_AUTO_CREATE starts the service if it is not running; each call binds again with the
        // same connection object.
        context.bindService(
            Intent(context, TextLockService::class.java), serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun restoreLockService(context: Context) {
        // Re-binds only when the enabled flag was saved earlier; enableLock writes the same true
        // value again.
        if (isLockEnabled()) {
            enableLock()
            bindLockService(context)
        }
    }

    fun getForegroundPackage(): String {
        return SPUtils.getInstance()
            .getString(foregroundPackageKey, StringDecoder.decode(""))
    }

    fun getLockedPackages(): List<String> {
        val json = SPUtils.getInstance()
            .getString(packageListKey, StringDecoder.decode(""))
        // Returns whatever Gson produces from the saved string; handleForegroundPackage calls
        // contains on the result, so a list should have been saved first by saveLockedApps.
        return GsonUtils.fromJson(json, GsonUtils.getListType(String::class.java))
    }

    fun handleForegroundPackage(packageName: String) {
        // With the lock disabled, a change of foreground app neither shows nor hides the view.
        if (!isLockEnabled()) return
        val packages = getLockedPackages()
        if (packages.contains(packageName)) {
            triggerLockIfDue()
        } else {
            refreshLockService()
        }
    }

    fun triggerLockIfDue() {
        // Nothing is shown without a wallpaper, whether from memory or from the saved JSON.
        getCachedWallpaper() ?: return
        if (!isIntervalElapsed()) return
        getBinderRef()?.showLockView()
    }

    private fun isIntervalElapsed(): Boolean {
        val now = System.currentTimeMillis()
        // The comparison is strict. With the default 1000 ms and lastLockTime at 5000, a call at
        // 6000 is skipped and a call at 6001 passes. lastLockTime changes only in recordLockTime.
        return now - lastLockTime > minIntervalMs
    }

    fun getCachedWallpaper(): WallPaperBean? {
        var wallPaperBean = cachedWallpaper
        if (wallPaperBean == null) {
            val json = SPUtils.getInstance().getString(beanJsonKey)
            // An empty value leaves the result null. JSON that fails to parse also returns null
            // and leaves cachedWallpaper unset, so the next call tries to parse again.
            if (!TextUtils.isEmpty(json)) {
                try {
                    wallPaperBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    cachedWallpaper = wallPaperBean
                } catch (_: Exception) {
                    return null
                }
            }
        }
        return wallPaperBean
    }

    fun isIntroShown(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(introShownKey, false)
    }

    fun isGuideShown(): Boolean {
        return SPUtils.getInstance().getBoolean(guideShownKey, false)
    }

    fun markGuideShown() {
        SPUtils.getInstance().put(guideShownKey, true)
    }

    /**
     * 判断无障碍服务是否已开启
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Builds the component in package/class form, which is matched against each entry in the
        // list of enabled services.
        val serviceName: String =
            context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        // A missing setting counts as 0, meaning accessibility is off.
        val accessibilityEnabled = try {
            Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringDecoder.decode("")
            )
        } catch (e: Settings.SettingNotFoundException) {
            0
        }
        // The enabled-services setting holds colon-separated component names.
        val splitter = TextUtils.SimpleStringSplitter(':')

        if (accessibilityEnabled == 1) {
            val settingValue: String? = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringDecoder.decode("")
            )
            if (settingValue != null) {
                splitter.setString(settingValue)
                while (splitter.hasNext()) {
                    val accessibilityService: String = splitter.next()
                    // Matches case-insensitively on a prefix, so any entry that begins with
                    // serviceName counts as enabled.
                    if (accessibilityService.startsWith(serviceName, true)) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Preference key for the call-voice switch, stored in SPUtils like the other flags.
     */
    private val voiceEnabledKey = StringDecoder.decode("")

    /** Whether the call-voice switch of the set-success dialog is on. */
    fun isVoiceEnabled(): Boolean = SPUtils.getInstance().getBoolean(voiceEnabledKey, false)

    /** Switches the call voice on. */
    fun openVoice() = SPUtils.getInstance().put(voiceEnabledKey, true)

    /** Switches the call voice off. */
    fun closeVoice() = SPUtils.getInstance().put(voiceEnabledKey, false)
}
