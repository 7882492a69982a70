/*
 * Central helper for the wallpaper detail flow. It builds cache and file paths under the app's
 * external directories, and applies video and static wallpapers through WallpaperManager and
 * VideoWallpaperService. It gates actions behind membership, ad and payment dialogs, and reacts to
 * a successful set by updating counters, reporting, and posting EventBus events. The usual success
 * order is callBySetSuccessful first, then the success dialog, whose callback calls
 * postSetSuccessEvent; so the counters that postSetSuccessEvent reads already include the current
 * set. Per-wallpaper counters live in SPUtils preferences, while the detain flag, last source and
 * popup reference are in-memory object state.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog as SinglePayDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdLoadCallback
import unnamed.AdShowEvent
import unnamed.AdListener3
import unnamed.AdSlot2
import unnamed.ActivityLifecycleTracker
import unnamed.AnalyticsReporter
import unnamed.ChargeGuideEvent
import unnamed.DetailArgs
import unnamed.DailyCounter
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.ExecItemInfo
import unnamed.PayCallback2
import unnamed.RecommendClickCallback
import unnamed.StringDecoder
import unnamed.TextLockGuideEvent
import unnamed.AppStateManager as UserManager
import unnamed.WallpaperTransitionHandler
import unnamed.WallpaperTypeMapper

object WallPaperModuleHelper {
    /**
     * A weak reference, so a popup stored here can still be garbage-collected once nothing else
     * holds it; callers must expect get() to return null.
     */
    private var popupReference: WeakReference<BasePopupView>? = null
    /**
     * Held in memory only, not persisted. setWallpaperWithDetain writes it before applying a
     * wallpaper, and it is read back through isDetained.
     */
    private var detainEnabled = false
    /**
     * In-memory only, so it resets to the empty string whenever the process restarts.
     */
    private var lastSource = ""

    /**
     * Stored under a decoded preference key; isFreeUnlocked treats an unset key as unlocked
     * (default true).
     */
    fun setFreeUnlocked(unlocked: Boolean) =
        SPUtils.getInstance().put(StringDecoder.decode(""), unlocked)

    /**
     * Returns true until setFreeUnlocked(false) has been stored.
     */
    fun isFreeUnlocked(): Boolean =
        SPUtils.getInstance().getBoolean(StringDecoder.decode(""), true)

    /**
     * Basic VIP users are skipped entirely. Otherwise the stored value is decremented with a floor
     * of zero: 1 becomes 0, and 0 stays 0. An unset key reads as 1 here, so the first call stores
     * 0.
     */
    fun decrementCounter() {
        if (UserManager.hasBasicVip()) return
        val counter = SPUtils.getInstance().getInt(StringDecoder.decode(""), 1)
        if (counter > 0) SPUtils.getInstance().put(StringDecoder.decode(""), counter - 1)
    }

    /**
     * Reads with a default of 0 when the key is unset.
     */
    fun getStoredCounter(): Int =
        SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)

    /**
     * Sets the in-memory detain flag directly, without applying a wallpaper.
     */
    fun setDetainEnabled(enabled: Boolean) { detainEnabled = enabled }

    fun isDetained(): Boolean = detainEnabled

    /**
     * Adds value to the stored count and logs the old value, the delta and the new value. For
     * example, current 3 and value 2 logs 3, 2, 5 and stores 5; a negative value lowers the count
     * and nothing clamps it.
     */
    fun addToCounter(value: Int) {
        val current = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        val newValue = current + value
        Tag.printLog(
            StringDecoder.decode("") + current +
            StringDecoder.decode("") + value +
            StringDecoder.decode("") + newValue
        )
        SPUtils.getInstance().put(StringDecoder.decode(""), newValue)
    }

    /**
     * Read-modify-write on a preference: unset reads as 0, so the first call stores 1.
     */
    fun incrementSetCount() {
        val current = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        SPUtils.getInstance().put(StringDecoder.decode(""), current + 1)
    }

    fun setLastSource(source: String) { lastSource = source }
    fun getLastSource(): String = lastSource

    /**
     * Passing null clears the stored reference.
     */
    fun setPopupReference(res: WeakReference<BasePopupView>?) { popupReference = res }
    fun getPopupReference(): WeakReference<BasePopupView>? = popupReference

    /**
     * Built by string concatenation on a nullable path. If the external cache dir is unavailable,
     * Kotlin's String?.plus makes the result begin with the text "null".
     */
    fun buildCachePathTwoSegments(context: Context): String {
        val dir = context.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("")
    }

    fun getCacheRootPath(): String {
        val dir = MainApplication.instance()?.applicationContext?.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator
    }

    fun getSubCachePath(context: Context): String {
        val dir = context.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("")
    }

    /**
     * The file name is the bean id plus a decoded suffix, placed under getCacheDirPath.
     */
    fun getWallpaperPathForBean(context: Context, bean: WallPaperBean): String {
        return getCacheDirPath(context) + File.separator + bean.id + StringDecoder.decode("")
    }

    /**
     * The millisecond timestamp makes repeated saves of the same bean unique. For example, id 7,
     * time 123 and extension "png" gives ".../7_123.png" under the external files directory.
     */
    fun buildQrCodeFilePath(context: Context, bean: QRCodeWpBean, extension: String): String {
        val time = System.currentTimeMillis()
        return getExternalFilesPath(context) + File.separator + bean.id + "_" + time + "." + extension
    }

    /**
     * Same naming as buildQrCodeFilePath, but placed under getSubCachePath in the cache area.
     */
    fun buildQrCodeCachePath(context: Context, bean: QRCodeWpBean, extension: String): String {
        val time = System.currentTimeMillis()
        return getSubCachePath(context) + File.separator + bean.id + "_" + time + "." + extension
    }

    /**
     * Nests the id as its own directory between decoded segments, then appends the extension
     * wrapped by decoded prefix and suffix strings.
     */
    fun buildDetailFilePath(context: Context, id: String, extension: String): String {
        val dir = context.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("") + id + File.separator + StringDecoder.decode("") + extension + StringDecoder.decode("")
    }

    /**
     * Three cases. User-made wallpapers use userMakeWallpaperId verbatim as the name under the
     * external files dir, and setUserMadeWallpaper stores a path there. Made wallpapers and all
     * others use the id plus their own decoded suffix.
     */
    fun getWallpaperFilePath(context: Context, bean: WallPaperBean): String {
        return if (bean.userMakeWallpaper) {
            getExternalFilesDirPath(context) + File.separator + bean.userMakeWallpaperId
        } else if (bean.make) {
            getExternalFilesDirPath(context) + File.separator + bean.id + StringDecoder.decode("")
        } else {
            getExternalFilesDirPath(context) + File.separator + bean.id + StringDecoder.decode("")
        }
    }

    /**
     * Made wallpapers put a decoded segment between the id and the extension. Others get a plain
     * "id.extension", for example id 5 and "mp4" gives ".../5.mp4".
     */
    fun buildWallpaperFilePath(context: Context, bean: WallPaperBean, extension: String): String {
        return if (bean.make) {
            getWallpaperFilesDirPath(context) + File.separator + bean.id + StringDecoder.decode("") + extension
        } else {
            getWallpaperFilesDirPath(context) + File.separator + bean.id + "." + extension
        }
    }

    fun getVideoCommunityPath(context: Context, bean: VideoCommunityBean): String {
        val dir = context.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator + bean.videoId + StringDecoder.decode("")
    }

    /**
     * Base directory reused by getWallpaperPathForBean.
     */
    fun getCacheDirPath(context: Context): String {
        val dir = context.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("")
    }

    /**
     * getExternalFilesDir may return null, and the concatenation then yields the text "null".
     */
    private fun getExternalFilesPath(context: Context): String {
        val dir = context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath
        return dir + ""
    }

    private fun getExternalFilesDirPath(context: Context): String {
        val dir = context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath
        return dir + ""
    }

    private fun getWallpaperFilesDirPath(context: Context): String {
        val dir = context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath
        return dir + ""
    }

    /**
     * Each of these shared-cache getters ends with a separator, so callers append only a file
     * name.
     */
    fun getDynamicCachePath(): String {
        val dir = MainApplication.instance()?.applicationContext?.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator
    }

    fun getStaticCachePath(): String {
        val dir = MainApplication.instance()?.applicationContext?.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator
    }

    fun getThemeCachePath(): String {
        val dir = MainApplication.instance()?.applicationContext?.externalCacheDir?.absolutePath
        return dir + File.separator + StringDecoder.decode("") + File.separator
    }

    /**
     * Applies a video wallpaper. If the local file cannot be found it returns without any
     * feedback. When the service is already the active live wallpaper, it only sends a refresh.
     * Otherwise it launches the system picker for the result under requestCode.
     */
    fun setVideoWallpaper(bean: WallPaperBean, activity: Activity, requestCode: Int) {
        // prepareLocalWallpaper must run first: it stores the bean JSON in preferences before the
        // service is refreshed or chosen.
        if (!prepareLocalWallpaper(activity, bean)) return
        VideoWallpaperService.setSingleMode()
        // Checking the active wallpaper avoids reopening the picker when VideoWallpaperService is
        // already running and only needs to reload.
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.sendRefresh(activity)
        } else {
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), ComponentName(activity, VideoWallpaperService::class.java))
            // The ad-pending mark and transition setup happen just before leaving the activity, so
            // they cover only the picker launch.
            try {
                ActivityLifecycleTracker.markAdPending()
                WallpaperTransitionHandler.prepareTransition(activity)
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the picker cannot be started, the activity result is set to -1, which is the
                // value of Activity.RESULT_OK.
                activity.setResult(-1)
            }
        }
    }

    /**
     * Wraps a raw file path in a temporary bean flagged as user-made, so getWallpaperFilePath
     * resolves the path from userMakeWallpaperId.
     */
    fun setUserMadeWallpaper(activity: Activity, path: String, requestCode: Int) {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        bean.userMakeWallpaperId = path
        setVideoWallpaper(bean, activity, requestCode)
    }

    /**
     * The detain flag is written before the wallpaper is applied; it stays set until changed
     * again, since nothing here resets it.
     */
    fun setWallpaperWithDetain(bean: WallPaperBean, activity: Activity, requestCode: Int, detain: Boolean = false) {
        detainEnabled = detain
        setVideoWallpaper(bean, activity, requestCode)
    }

    // Resolves the local file of the wallpaper and stores the bean for the wallpaper service.
    private fun prepareLocalWallpaper(activity: Context, bean: WallPaperBean): Boolean {
        // Without a stored localPathBean, the path falls back to getWallpaperFilePath and is
        // treated as type 0.
        var local = bean.localPathBean
        if (local == null) local = LocalPathBean(getWallpaperFilePath(activity, bean))
        // Type 0 is checked as a file path and type 1 as a content Uri converted to a file. Any
        // other type skips the existence check.
        if (local.type == 0) {
            if (!File(local.path).exists()) return false
        } else if (local.type == 1) {
            if (!UriUtils.uri2File(Uri.parse(local.path)).exists()) return false
        }
        // The resolved local path is written back into the bean before serialisation, so the
        // stored JSON always carries a localPathBean.
        bean.localPathBean = local
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
        return true
    }

    /**
     * Returns false only when the file is missing. In every other case it returns true, including
     * when a preview activity is opened instead of setting the wallpaper directly.
     */
    @RequiresApi(24)
    fun setStaticWallpaper(context: Context, path: String, type: SetupStaticWallpaperDialog.StaticWallpaperType): Boolean {
        val file = File(path)
        if (!file.exists()) return false
        val manager = WallpaperManager.getInstance(context)
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        manager.suggestDesiredDimensions(width, height)
        val inputStream = FileInputStream(file)
        // Every setStream call crops to the full screen rectangle, and the dimensions are
        // suggested first, so the image is sized to the screen.
        when (type) {
            SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                // On Xiaomi ROMs the lock-screen and all-screens cases hand the file to a preview
                // activity instead of writing the wallpaper.
                if (RomUtils.isXiaomi()) openLiveWallpaperPreview(context, path)
                else manager.setStream(inputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK)
            }
            SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                if (Build.VERSION.SDK_INT >= 24) manager.setStream(inputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
                else manager.setStream(inputStream)
            }
            SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                if (RomUtils.isXiaomi()) openLiveWallpaperPreview(context, path)
                else {
                    // When neither ROM check matches, both flags are set in one call. On Huawei,
                    // or when the ROM name equals the decoded value, the lock screen is set first
                    // and a recursive DESKTOP call then sets the home screen with a fresh stream.
                    if (!RomUtils.isHuawei() && StringDecoder.decode("") != RomUtils.getRomInfo().name) {
                        manager.setStream(inputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM)
                    } else {
                        manager.setStream(inputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK)
                        setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                    }
                }
            }
            else -> {}
        }
        // No branch reports a WallpaperManager failure through the return value; exceptions from
        // setStream propagate to the caller instead.
        return true
    }

    /**
     * Sends the file as a content Uri to a fixed component built from decoded names. Any
     * exception, including a missing target activity, is caught and only printed.
     */
    private fun openLiveWallpaperPreview(context: Context, videoPath: String) {
        try {
            val file = File(videoPath)
            if (!file.exists()) return
            val uri = UriUtils.file2Uri(file)
            val component = ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            val intent = Intent(StringDecoder.decode(""))
            intent.addFlags(1)
            intent.setDataAndType(uri, StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.component = component
            // An Activity starts it for a result with request code 2 after preparing the
            // transition; any other Context uses a plain startActivity.
            if (context is Activity) {
                WallpaperTransitionHandler.prepareTransition(context)
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets only the home screen (FLAG_SYSTEM on API 24+). The outcome is shown in a dialog that
     * cannot be dismissed with back: a failure dialog when the file is missing, a success dialog
     * after setStream returns.
     */
    @Throws(IOException::class)
    fun setWallpaperFromPath(activity: Activity, imagePath: String?) {
        val file = File(imagePath)
        if (!file.exists()) {
            DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(
                MakeWallpaperSetUpDialog(
                    activity,
                    SetUpDialogType.failure,
                    null
                )
            ).show()
            return
        }
        val manager = WallpaperManager.getInstance(activity)
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        manager.suggestDesiredDimensions(width, height)
        val inputStream = FileInputStream(file)
        if (Build.VERSION.SDK_INT >= 24) manager.setStream(inputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
        else manager.setStream(inputStream)
        DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(
            MakeWallpaperSetUpDialog(
                activity,
                SetUpDialogType.success,
                null,
                StringDecoder.decode("")
            )
        ).show()
    }

    /**
     * sourceType 0 reads source as a file path and 1 as a content Uri. It returns false when the
     * resolved file does not exist, and otherwise sets only the home screen and returns true.
     */
    fun setStaticWallpaperFromSource(activity: Activity, source: String, sourceType: Int = 0): Boolean {
        val file = when (sourceType) {
            0 -> File(source)
            1 -> UriUtils.uri2File(Uri.parse(source))
            else -> File("")
        }
        if (!file.exists()) return false
        val manager = WallpaperManager.getInstance(activity)
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        manager.suggestDesiredDimensions(width, height)
        val inputStream = FileInputStream(file)
        if (Build.VERSION.SDK_INT >= 24) manager.setStream(inputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
        else manager.setStream(inputStream)
        return true
    }

    fun showSetupStaticWallpaperDialog(activity: Activity, bean: WallPaperBean) {
        DialogBuilder.Builder(activity).dismissOnBackPressed(false)
            .asCustom(SetupStaticWallpaperDialog(activity, bean)).show()
    }

    /**
     * Decides whether a set-wallpaper action may proceed. onSuccess(0) means go ahead. Members and
     * beans unlocked through FreeVipHelper pass at once. In ad mode, onFail(0) is reported
     * whenever an ad can be shown, and onSuccess(0) otherwise.
     */
    fun gateSetWallpaper(activity: Activity, helper: EventHelper, callback: PayCallback2<Int, Int>) {
        val bean = helper.bean
        helper.actionType
        if (UserManager.hasAnyMembership()) { callback.onSuccess(0); return }
        if (bean != null && bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) { callback.onSuccess(0); return }
        if (UserManager.shouldShowAds()) {
            if (AdManager.canShowAd()) callback.onFail(0)
            else callback.onSuccess(0)
            return
        }
        // Only the IAA, logged-out case with a VIP-featured bean that FreeVipHelper reports as
        // available gets the single-pay dialog. If that dialog's fallback is taken, it leads on to
        // popOpenVipDialog.
        if (UserManager.isIaaMode() && !UserManager.isLoggedIn() && bean != null && bean.execVipFeatures == 1 && bean is BaseBean && FreeVipHelper.isBeanVipAvailable(bean)) {
            showSinglePayDialog(activity, helper, callback)
        } else {
            popOpenVipDialog(activity, helper, callback)
        }
    }

    /**
     * A supported action on a bean that FreeVipHelper can still play for free passes at once.
     * Otherwise, only beans with execVipFeatures == 1 get the VIP dialog, plus, for logged-out IAP
     * users, at most one dialog per day; all remaining cases report onFail(0).
     */
    private fun popOpenVipDialog(activity: Activity, helper: EventHelper, callback: PayCallback2<Int, Int>) {
        val bean = helper.bean
        val action = helper.actionType
        if (bean != null && FreeVipHelper.isSupportedType(action) && FreeVipHelper.canPlayFree(bean.execId)) {
            callback.onSuccess(0); return
        }
        if (UserManager.isLoggedIn()) {
            if (bean != null && bean.execVipFeatures == 1) {
                showNewOpenVipDialog(activity, helper) { result ->
                    if (result == 1) callback.onSuccess(result) else callback.onFail(result)
                }
            } else {
                callback.onFail(0)
            }
        } else {
            if (bean != null && bean.execVipFeatures == 1) {
                showNewOpenVipDialog(activity, helper) { result ->
                    if (result == 1) callback.onSuccess(result) else callback.onFail(result)
                }
            } else if (UserManager.isIapMode() && DailyCounter.getTodayCount(StringDecoder.decode("")) < 1) {
                // The detain flag on the helper is cleared before showing the daily dialog.
                helper.isDetain4DetailVip = false
                showNewOpenVipDialog(activity, helper) { result ->
                    if (result == 1) callback.onSuccess(result) else callback.onFail(result)
                }
                // Recorded after showing, so getTodayCount is 1 on the next attempt today and this
                // branch is skipped until the day's count resets.
                DailyCounter.recordPop(StringDecoder.decode(""))
            } else {
                callback.onFail(0)
            }
        }
    }

    /**
     * The dialog is given the caller's callback directly. Its setCallback hook opens the VIP
     * dialog as a follow-up, with the same helper and callback.
     */
    private fun showSinglePayDialog(activity: Activity, helper: EventHelper, callback: PayCallback2<Int, Int>) {
        DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(
            SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, helper, callback).apply {
                setCallback { popOpenVipDialog(activity, helper, callback) }
            }
        ).show()
    }

    /**
     * Reduces OpenVipDialog's callback to one number: success becomes 1 and failure becomes 0,
     * whatever values the dialog passed.
     */
    private fun showNewOpenVipDialog(activity: Activity, helper: EventHelper, onResult: (Int) -> Unit) {
        DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(
            OpenVipDialog(activity, object : PayCallback2<Int, Int> {
                override fun onSuccess(t: Int) = onResult(1)
                override fun onFail(f: Int) = onResult(0)
            }, helper)
        ).show()
    }

    /**
     * Unlike gateSetWallpaper, there is no free-unlock or ad check: non-members always go through
     * popOpenVipDialog.
     */
    fun showVipGateOrRun(activity: Activity, helper: EventHelper, callback: PayCallback2<Int, Int>) {
        if (UserManager.hasAnyMembership()) { callback.onSuccess(0); return }
        popOpenVipDialog(activity, helper, callback)
    }

    /**
     * Tracks one event whose parameters are fixed decoded strings plus the scene info, the item's
     * execId (an empty string when bean is null) and the page tag.
     */
    private fun reportSetSuccessLog(scene: SetSuccessScene, bean: ExecItemInfo?, pageTag: PageTag) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                scene.info,
                bean?.execId ?: "",
                pageTag = pageTag.info
            )
        )
    }

    /**
     * One preference key per wallpaper type, formed from a decoded prefix plus the type name.
     */
    private fun getTypeKey(type: WallpaperEnumType) = StringDecoder.decode("") + type.typeName

    /**
     * Increments the counter for the scene's type and also the AllWallpaper total. For example, a
     * VideoWallpaper scene moves its own count from 0 to 1 and All from 4 to 5. When the scene
     * already maps to AllWallpaper, it is incremented only once.
     */
    private fun incrementTypeCounter(sceneCode: Int) {
        val type = WallpaperTypeMapper.fromCode(sceneCode)
        val current = getTypeCount(type)
        SPUtils.getInstance().put(getTypeKey(type), current + 1)
        if (type != WallpaperEnumType.AllWallpaper) {
            SPUtils.getInstance().put(getTypeKey(WallpaperEnumType.AllWallpaper), getTypeCount(WallpaperEnumType.AllWallpaper) + 1)
        }
    }

    fun getTypeCount(type: WallpaperEnumType): Int = SPUtils.getInstance().getInt(getTypeKey(type), 0)

    /**
     * Does not change the wallpaper. It sends a report (record type 3 for dynamic and static
     * scenes, a wallpaper event for 3D scenes) and ignores the result. A null bean sends nothing.
     */
    private fun applySceneWallpaper(scene: SetSuccessScene, bean: ExecItemInfo?) {
        if (bean == null) return
        when {
            scene == SetSuccessScene.DYNAMIC_WALLPAPER || scene == SetSuccessScene.STATIC_WALLPAPER ->
                sendRecordEvent(3, bean.execId.toInt(), 0, ResultCallback { })
            scene == SetSuccessScene.WALLPAPER_3D ->
                sendWallpaperEvent(bean.execId.toInt(), ResultCallback { })
        }
    }

    /**
     * Every scene except TOUCH_WALLPAPER consumes one count through decrementCounter.
     */
    private fun handleSceneCounter(scene: SetSuccessScene) {
        when (scene) {
            SetSuccessScene.TOUCH_WALLPAPER -> {}
            else -> decrementCounter()
        }
    }

    /**
     * The set-success log is sent before any branching, so it is reported even when the dialog is
     * skipped. onDismiss is used only by the decorate dialog.
     */
    fun showSettingSuccessfulDialog(activity: Activity, scene: SetSuccessScene, bean: ExecItemInfo?, pageTag: PageTag = PageTag.UNKNOWN, onDismiss: (Int) -> Unit = {}) {
        reportSetSuccessLog(scene, bean, pageTag)
        // Dynamic wallpapers that AssortedWallpaperActivity flags open that activity instead of a
        // dialog, so postSetSuccessEvent does not run for them.
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER && AssortedWallpaperActivity.isAssortedAd(bean)) {
            AssortedWallpaperActivity.start(activity, bean)
            return
        }
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(
                SettingSuccessful4DecorateDialog(activity, scene, bean, onDismiss)
            ).show()
        } else {
            // postSetSuccessEvent is passed as the dialog's callback, so follow-up events are
            // posted from inside the dialog rather than here.
            DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(
                SettingSuccessfulDialog(activity, scene, { postSetSuccessEvent(activity, scene, bean) }, bean)
            ).show()
        }
    }

    /**
     * Requires a FragmentActivity and a BaseBean; the casts throw otherwise. A click on a
     * recommendation first runs the scene's ad, then opens the matching detail screen.
     */
    private fun showSetSuccessRecommendDialog(activity: Activity, scene: SetSuccessScene, bean: ExecItemInfo?) {
        val builder = DialogBuilder.Builder(activity).dismissOnBackPressed(false)
        val dialog = SetSuccessRecommendDialog(activity as FragmentActivity, scene, bean as BaseBean)
        dialog.setSuccessRecommendClickCallback = RecommendClickCallback { recommendBean, sceneTag ->
            showAdForScene(activity, scene, sceneTag) {
                openDetailForTag(activity, recommendBean, scene, sceneTag)
            }
        }
        builder.asCustom(dialog).show()
    }

    private fun postDynamicWallpaperEvent(activity: Activity) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        EventBus.getDefault().post(ChargeGuideEvent())
    }

    private fun postStaticWallpaperEvent() {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        EventBus.getDefault().post(TextLockGuideEvent())
    }

    /**
     * Chooses one follow-up event from the scene and the counts already updated by
     * incrementTypeCounter. MULTICLASS_WALLPAPER and scenes not listed post nothing.
     */
    private fun postSetSuccessEvent(activity: Activity, scene: SetSuccessScene, bean: ExecItemInfo?) {
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) return
        Tag.logWithDefaultTag(StringDecoder.decode("") + scene.info)
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val type = WallpaperEnumType.VideoWallpaper
                // For logged-out users, the first dynamic set (count 1) posts ChargeGuideEvent and
                // the second (count 2) posts TextLockGuideEvent. Logged-in users, and later sets,
                // post AdShowEvent.
                when {
                    getTypeCount(type) == 1 && !UserManager.isLoggedIn() -> {
                        postDynamicWallpaperEvent(activity)
                    }
                    getTypeCount(type) == 2 && !UserManager.isLoggedIn() -> {
                        postStaticWallpaperEvent()
                    }
                    else -> {
                        EventBus.getDefault().post(AdShowEvent())
                    }
                }
            }
            SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER, SetSuccessScene.CHARGE_ANIM -> {
                EventBus.getDefault().post(AdShowEvent())
            }
            // The text-lock scene is the only one that posts AdShowEvent with argument 2.
            SetSuccessScene.TEXT_LOCK -> {
                EventBus.getDefault().post(AdShowEvent(2))
            }
            else -> {}
        }
    }

    /**
     * Entry point after any successful set. Counters are updated before the dialog so the events
     * posted later see the new counts, then reports are sent, then the success UI is shown.
     */
    fun callBySetSuccessful(activity: Activity, scene: SetSuccessScene, bean: ExecItemInfo? = null, pageTag: PageTag = PageTag.UNKNOWN, onDismiss: (Int) -> Unit = {}) {
        incrementTypeCounter(scene.code)
        handleSceneCounter(scene)
        applySceneWallpaper(scene, bean)
        showSettingSuccessfulDialog(activity, scene, bean, pageTag, onDismiss)
    }

    /**
     * Parses a stored JSON string into WallPaperBean. Any exception while parsing gives null
     * instead of propagating.
     */
    fun getSavedWallpaper(): WallPaperBean? {
        return try {
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(StringDecoder.decode("")),
                WallPaperBean::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * An unset preference defaults to 1 (show) in IAA mode and 0 (hide) otherwise; any stored
     * nonzero value means show.
     */
    fun shouldShowGuide(): Boolean {
        val defaultGuide = if (UserManager.isIaaMode()) 1 else {
            UserManager.isIapMode()
            0
        }
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), defaultGuide) != 0
    }

    /**
     * Members skip the ad and continue at once. For everyone else, the ad is loaded without its
     * usual checks, and onComplete runs both when it closes and when it fails, so the detail
     * screen opens either way.
     */
    private fun showAdForScene(activity: Activity, scene: SetSuccessScene, sceneTag: String, onComplete: () -> Unit) {
        if (UserManager.hasAnyMembership()) { onComplete(); return }
        // Maps each decoded scene tag to an ad slot; unknown tags fall back to AD_44033.
        val adTag = when (sceneTag) {
            StringDecoder.decode("") -> AdTag.AD_44033
            StringDecoder.decode("") -> AdTag.AD_44031
            StringDecoder.decode("") -> AdTag.AD_44032
            StringDecoder.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        AnalyticsReporter.report()
        AdSlot2.AdSlotBuilder(adTag)
            .skipChecks()
            .adContainer(AdContainer())
            .listener(object : AdListener3() {
                override fun onAdClosed(slot: AdSlot2) = onComplete()
                override fun onAdFailed(slot: AdSlot2) = onComplete()
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Closes the existing detail screens so the newly opened one replaces them rather than
     * stacking on top.
     */
    private fun closeDetailActivities() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    /**
     * Routes by tag to the list detail, decorate detail or theme detail. A bean of the wrong class
     * for the tag opens nothing and closes nothing.
     */
    private fun openDetailForTag(activity: FragmentActivity, bean: BaseBean?, scene: SetSuccessScene, sceneTag: String) {
        when (sceneTag) {
            StringDecoder.decode(""), StringDecoder.decode("") -> {
                if (bean is WallPaperBean) {
                    val pageTag = if (sceneTag == StringDecoder.decode("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                    closeDetailActivities()
                    // The detail shows a one-item list starting at position 0.
                    val args = DetailArgs(mutableListOf(bean), 0)
                    // One tag preselects index 0, another index 1, and all others pass null; a
                    // separate tag selects the SET_TEXT_LOCK target instead of COMMON.
                    val indexes = if (sceneTag == StringDecoder.decode("")) intArrayOf(0)
                                  else if (sceneTag == StringDecoder.decode("")) intArrayOf(1)
                                  else null
                    val target = if (sceneTag == StringDecoder.decode("")) DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
                    DetailPresenter.openDetail(activity, args, pageTag = pageTag, indexes = indexes, targetScene = target)
                }
            }
            StringDecoder.decode("") -> {
                if (bean is WallPaperBean) {
                    closeDetailActivities()
                    DecorateDetailActivity.start(activity, bean, true)
                }
            }
            StringDecoder.decode("") -> {
                if (bean is ThemeBean) {
                    closeDetailActivities()
                    ThemeDetailAct.launch(activity, bean.execId, true)
                }
            }
        }
    }

    /**
     * With a holder, its rlProgress view is shown for the download and hidden in the completion
     * callback. Without a holder, no view is touched.
     */
    fun startDownload(activity: Activity, bean: WallPaperBean, index: Int = 0, holder: BaseViewHolder? = null) {
        val progressView = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        progressView?.visibility = View.VISIBLE
        DownloadHelper.download(activity, bean, {
            holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
        }, index)
    }

    /**
     * Both service starters send one decoded extra with a decoded value; the command they carry is
     * defined by VideoWallpaperService.
     */
    fun startVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    fun restartVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /** Gets the server's answer code of a reported record or event. */
    fun interface ResultCallback {
        fun onResult(result: Int)
    }

    /**
     * Builds a three-field JSON body (type, id, source under decoded keys) and passes the server's
     * result code to the optional callback.
     */
    fun sendRecordEvent(type: Int, id: Int, source: Int = 0, callback: ResultCallback? = null) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), type)
        json.put(StringDecoder.decode(""), id)
        json.put(StringDecoder.decode(""), source)
        EventReporter().sendRecord(json) { result -> callback?.onResult(result) }
    }

    private fun sendWallpaperEvent(id: Int, callback: ResultCallback? = null) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), id)
        EventReporter().sendEvent(json) { result -> callback?.onResult(result) }
    }

    /**
     * The wallpaper is applied only from the record callback, which ignores the result code, so it
     * runs once a result arrives, whatever its value.
     */
    fun reportAndApplyWallpaper(activity: Activity, requestCode: Int, bean: WallPaperBean) {
        sendRecordEvent(2, bean.id, 0, ResultCallback { setVideoWallpaper(bean, activity, requestCode) })
    }

    /**
     * Fire-and-forget: the counts result is discarded.
     */
    fun reportCountsEvent(type: Int, countId: Int, value: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), type)
        json.put(StringDecoder.decode(""), countId)
        json.put(StringDecoder.decode(""), value)
        EventReporter().sendCounts(json) { }
    }

    /**
     * True only when the active live wallpaper is this app's VideoWallpaperService, comparing the
     * service class name and package name without regard to case.
     */
    fun isVideoWallpaperActive(context: Context?): Boolean {
        val info = WallpaperManager.getInstance(context)?.wallpaperInfo
        return info != null &&
               context != null &&
               VideoWallpaperService::class.java.name.equals(info.serviceName, ignoreCase = true) &&
               context.packageName.equals(info.packageName, ignoreCase = true)
    }

    /**
     * Unlike the set-up dialogs, the share and support dialogs keep the default back-press
     * behaviour.
     */
    fun showShareDialog(activity: Activity, bean: WallPaperBean?, source: Int) {
        DialogBuilder.Builder(activity).asCustom(ShareDialog(activity, source, bean)).show()
    }

    fun showSupportAuthorDialog(activity: Activity, helper: EventHelper, callback: AdLoadCallback) {
        DialogBuilder.Builder(activity).asCustom(
            SupportAuthorDialog(activity, callback, helper)
        ).show()
    }

    /** Tells the running video wallpaper to play without sound. */
    fun muteVoice(context: Context) {
        context.startService(Intent(context, VideoWallpaperService::class.java)
            .putExtra(VideoWallpaperService.EXTRA_COMMAND, VideoWallpaperService.COMMAND_MUTE))
    }

    /** Tells the running video wallpaper to play with sound. */
    fun unmuteVoice(context: Context) {
        context.startService(Intent(context, VideoWallpaperService::class.java)
            .putExtra(VideoWallpaperService.EXTRA_COMMAND, VideoWallpaperService.COMMAND_UNMUTE))
    }
}
