/*
 * Keeps app-wide state in one singleton object. Publisher body, app mode, SDK-ready flag, tab and
 * insert-tag beans, profile cache and browse position live in memory, while user info, the guide
 * flag and the launch count persist through SPUtils. fetchUserInfo loads user info from the server
 * via EventReporter, copies server flags onto it, saves it and posts it on EventBus. The VIP,
 * first-day, skin and pop-ad checks then read that saved copy back. Ad and channel checks combine
 * RemoteConfigLoader.isSuccess with the channel, app id and environment from AppContextHolder.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.util.AESUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.melvalia.ydzmbz.R
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * As a Kotlin object there is exactly one instance, so every caller shares these in-memory fields
 * until the process ends. After a restart, only the values kept in SPUtils come back; fields such
 * as appMode, sdkReady and mainTab start again from their initial values.
 */
object AppStateManager {

    // 用户信息
    private var userProfile: Profile? = null

    // 引导 key
    private var guideShownKey: String = StringDecoder.decode("")

    // 系统状态
    private var sdkReady = false

    // 模式
    private var appMode: AppMode = AppMode.IAA

    // 主体
    var mainBodyType: MainBodyType = MainBodyType.COMPANY

    /** Back to the default publisher (a company). */
    fun resetMainBodyType() {
        // mainBodyType drives isCompanyBody, isPersonalBody and shouldFilterWidgets, so resetting
        // it here switches all three back to the company answers.
        mainBodyType = MainBodyType.COMPANY
    }

    // TabBean
    var mainTab: MainTabBean? = null

    /**
     * Written by requestHomeTag on each success, which stores null when the response JSON is null,
     * or directly by setHomeInsertTag. Read through getHomeInsertTag.
     */
    private var homeInsertTag: HomeInsertTagBean? = null

    /**
     * Starts as a default-constructed VideoRingtoneConfig; being a public var, callers may replace
     * the whole object.
     */
    var ringtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()

    /**
     * Falls back to true both when no tab bean is set and when its controlAppStyle is null.
     */
    private fun isControlAppStyle() = mainTab?.controlAppStyle ?: true

    /**
     * Always true, so the first clause of shouldShowAds reduces to isAdFree().
     */
    private val enabled = true

    /** 获取用户信息，onResult 回调参数：0=FAIL 1=SUCCESS */
    fun fetchUserInfo(callback: ResultCallback? = null) {
        // A new EventReporter is made per call and the answer arrives later in the callback.
        // Callers must wait for onResult instead of reading getUserInfo right after this returns.
        val reporter = EventReporter()
        reporter.fetchUserInfo(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(json: JSONObject?) {
                // The user data sits as a JSON string under one field of the response; optString
                // pulls that string out and Gson maps it to DeviceInfo. A null response skips
                // parsing and leaves deviceInfo null.
                val deviceInfo = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), DeviceInfo::class.java)
                }
                // The success branch runs only when both DeviceInfo and its userInfo exist. A null
                // response, a missing field or a missing userInfo falls to the elvis branch and
                // reports 0.
                deviceInfo?.userInfo?.let { info ->
                    info.vipDoc = deviceInfo?.vipDoc ?: ""
                    info.popVipWindows = deviceInfo?.popVipWindows ?: 0
                    info.qqWxSkinAB = deviceInfo?.qqWxSkinAB ?: 1
                    info.firstStartAdPositionAB = deviceInfo?.firstStartAdPositionAB ?: 0
                    info.isPopAdForSlideHomeList = deviceInfo?.isPopAdForSlideHomeList ?: 0
                    // taskAB is handed over as-is and may be null when deviceInfo lacks it.
                    ReportButtonHelper.setState(deviceInfo?.taskAB)
                    // Saved before the event is posted, so a subscriber that calls getUserInfo
                    // reads the new copy rather than the previous one.
                    saveUserInfo(info)
                    EventBus.getDefault().post(UserInfoEvent().apply {
                        userInfo = info
                        vipDoc = deviceInfo?.vipDoc ?: ""
                    })
                    // 1 is reported only after both the save and the EventBus post have run.
                    callback?.onResult(1)
                } ?: callback?.onResult(0)
            }
            override fun onFailure(json: JSONObject?) {
                // On failure nothing is saved, so the previously stored user info stays in place.
                callback?.onResult(0)
            }
        })
    }

    /** 获取首页插屏，onResult 回调参数：0=FAIL 1=SUCCESS */
    fun requestHomeTag(callback: ResultCallback) {
        val reporter = EventReporter()
        reporter.fetchHomeTag(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(json: JSONObject?) {
                // Replaces the cached bean on every success. A null response JSON clears it to
                // null, yet 1 is still reported, so a success code does not guarantee a non-null
                // bean.
                homeInsertTag = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), HomeInsertTagBean::class.java)
                }
                callback.onResult(1)
            }
            override fun onFailure(json: JSONObject?) {
                // The previous bean is kept when the request fails.
                callback.onResult(0)
            }
        })
    }

    /** 重启应用 */
    fun relaunchApp(activity: Activity) {
        // The restart happens only inside onNavigate of the AppSdk permission dialog callback.
        // onResult is empty, so any other outcome leaves the app running as it is.
        AppSdk.showPermissionDialog(activity, object : NavigationCallback {
            override fun onNavigate() {
                // Every activity tracked by ActivityUtils is finished first, then
                // MyLauncherActivity is started from the passed activity.
                ActivityUtils.finishAllActivities()
                activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
            }
            override fun onResult(code: Int) {}
        })
    }

    /**
     * One-way shortcut for setSdkReady(true); isInHomeListFlag reads the same flag.
     */
    fun markSdkReady() {
        sdkReady = true
    }

    fun setSdkReady(ready: Boolean) {
        sdkReady = ready
    }

    fun isSdkReady() = sdkReady
    fun getHomeInsertTag() = homeInsertTag

    fun setHomeInsertTag(bean: HomeInsertTagBean?) {
        homeInsertTag = bean
    }

    /** 是否拥有 vipType 为 2 的会员 */
    fun hasStandardVip(): Boolean = hasVipType(2)

    /** 是否拥有 vipType 为 1 的会员 */
    fun hasBasicVip(): Boolean = hasVipType(1)

    /** 是否拥有 vipType 为 3 的会员 */
    fun hasSpecialVip(): Boolean = hasVipType(3)

    /** 是否拥有任意会员身份 */
    fun hasAnyMembership(): Boolean {
        // True for vip type 1, 3 or 2. Each hasVipType call rereads and reparses user info from
        // SPUtils, so a user with no membership causes three full parses before this returns
        // false.
        return hasBasicVip() || hasSpecialVip() || hasStandardVip()
    }

    fun isGuideShown(): Boolean {
        // The preference key is whatever guideShownKey holds now. After setGuideKey changes it,
        // the flag stored under the old key is no longer read, so this returns false until
        // markGuideShown runs again.
        return SPUtils.getInstance().getBoolean(guideShownKey, false)
    }

    fun markGuideShown() {
        SPUtils.getInstance().put(guideShownKey, true)
    }

    fun incrementLaunchCount() {
        // Read, add one, write back on a single key. The first call stores 1, and the next call
        // stores 2, which ends isFirstLaunch.
        val count = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        // Logs the new count under the default tag before it is stored.
        Tag.logWithDefaultTag(StringDecoder.decode("") + count)
        SPUtils.getInstance().put(StringDecoder.decode(""), count)
    }

    fun getLaunchCount(): Int =
        SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)

    /**
     * True only while the stored count is exactly 1. Before incrementLaunchCount first runs the
     * count reads 0, so this is false then too.
     */
    fun isFirstLaunch(): Boolean = getLaunchCount() == 1

    fun buildReportJson(): JSONObject {
        // Taken once so the timestamp field and the signature below are built from the same value.
        val now = System.currentTimeMillis()
        // A fresh object is built on every call; nothing is cached between reports.
        val json = JSONObject()
        json.put(StringDecoder.decode(""), AppContextHolder.getChannelId())
        json.put(StringDecoder.decode(""), AppContextHolder.getChannelId())
        // The device id goes in only in its AESUtils-encrypted form.
        json.put(StringDecoder.decode("")
            ,AESUtils.encrypt(DeviceInformation.getDeviceId()))
        json.put(StringDecoder.decode(""), now)
        // The signature comes from the same now plus a second argument from StringDecoder. Reading
        // the clock again here could make it differ from the timestamp field.
        json.put(StringDecoder.decode("")
            ,AESUtils.generateSign(now, StringDecoder.decode("")))
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), SystemInfo.getVersionName(AppContextHolder.getContext()))
        // The version code is written once as a number here and once as its string form on the
        // next line; the version name is also written twice.
        json.put(StringDecoder.decode(""), SystemInfo.getVersionCode(AppContextHolder.getContext()))
        json.put(StringDecoder.decode(""), SystemInfo.getVersionCode(AppContextHolder.getContext()).toString())
        json.put(StringDecoder.decode(""), SystemInfo.getVersionName(AppContextHolder.getContext()))
        json.put(StringDecoder.decode(""), DeviceInformation.getBrand())
        json.put(StringDecoder.decode(""), DeviceInformation.getBrand())
        json.put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
        json.put(StringDecoder.decode(""), DeviceInformation.getLanguage())
        json.put(StringDecoder.decode(""), SystemInfo.getOsVersion())
        json.put(StringDecoder.decode(""),StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), AppContextHolder.getAppId())
        json.put(StringDecoder.decode(""), AppContextHolder.getEnvironment())
        json.put(StringDecoder.decode(""), AppContextHolder.getEnvironment())
        json.put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
        json.put(StringDecoder.decode(""), DeviceInformation.getNetworkType())
        json.put(StringDecoder.decode(""), DeviceInformation.getScreenSize())
        // The IMEI is put as DeviceInformation returns it, unlike the device id, which is
        // encrypted above.
        json.put(StringDecoder.decode(""), DeviceInformation.getImei())
        // Records whether remote config had loaded at the moment this JSON is built.
        json.put(StringDecoder.decode(""), RemoteConfigLoader.isSuccess)
        return json
    }

    fun getAppMode(): AppMode = appMode

    /**
     * Switches the answers of isIapMode and isIaaMode; the value starts as IAA and is held only in
     * memory.
     */
    fun setAppMode(mode: AppMode) {
        appMode = mode
    }

    /** 渠道判断 */
    fun isChannelMatch(channelMultiple: Int): Boolean {
        // Compares a StringDecoder constant with the key ChannelRegistry gives for
        // channelMultiple. Kotlin's == makes a null key give false rather than throw.
        return StringDecoder.decode("") == ChannelRegistry.getChannelKey(channelMultiple)
    }

    /** 是否为公司主体 */
    fun isCompanyBody(): Boolean {
        return mainBodyType == MainBodyType.COMPANY
    }

    /** 是否为个人主体 */
    fun isPersonalBody(): Boolean {
        return mainBodyType == MainBodyType.PERSONAL
    }

    /** 广告显示条件判断 */
    fun shouldShowAds(): Boolean {
        // A short-circuit OR of five clauses: isAdFree, isAdAllowed, two channel checks paired
        // with isLoggedIn and one paired with isAdFree. All three helpers require
        // RemoteConfigLoader.isSuccess, so while it is false every clause is false and no ads
        // show.
        return (enabled && isAdFree()) ||
                isAdAllowed() ||
                (AppContextHolder.getChannelId() == StringDecoder.decode("") && isLoggedIn()) ||
                (AppContextHolder.getChannelId() == StringDecoder.decode("") && isLoggedIn()) ||
                (AppContextHolder.getChannelId() == StringDecoder.decode("") && isAdFree())
    }

    /** 辅助方法：检查是否渠道匹配 */
    fun isChannelEquals(channel: Int): Boolean {
        // Performs the same comparison as isChannelMatch, with the channel number passed to
        // ChannelRegistry.
        return StringDecoder.decode("") == ChannelRegistry.getChannelKey(channel)
    }

    /**
     * Gives 0 when no user info is stored, since isFirstDay is false then.
     */
    fun getFirstDayStatus(): Int = if (isFirstDay()) 1 else 0

    fun saveUserInfo(co: DevicesUserInfo) {
        // The whole object is serialized and stored under one key, replacing any earlier copy
        // entirely.
        val json = GsonUtils.toJson(co)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
    }

    fun getUserInfo(): DevicesUserInfo? {
        // There is no in-memory cache; each call reads and parses again. A missing or empty string
        // gives null.
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)){
            return  GsonUtils.fromJson(json,DevicesUserInfo::class.java)
        }else{
            return null
        }
    }

    fun getSex(): Int {
        // Gives 0 when no user info is stored.
        return getUserInfo()?.sex ?: 0
    }

    /**
     * The title is chosen in three steps. First the an2z resource, but only if it is non-empty and
     * the environment matches one constant. Next the angy resource if it is non-empty. Otherwise a
     * text chosen by channel id and then by environment.
     */
    fun getHomeTitle(): String {
        val env = AppContextHolder.getEnvironment()
        var v1 = StringUtils.getString(R.string.an2z)
        if (!(v1 == null || v1.isEmpty()) && env == StringDecoder.decode("") ){
            return v1;
        }
        v1 = StringUtils.getString(R.string.angy)
        // The empty branch is deliberate flow: a null or empty angy string falls through to the
        // channel table below.
        if (v1 == null || v1.isEmpty()){
        }else{
            return v1;
        }
        // Branches are tested in order and the first constant equal to the channel id wins; any
        // other id uses the else branch.
        v1 = when (AppContextHolder.getChannelId()) {
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            // Only this channel branch tells apart two environment values before its else.
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            else -> {
                // For unlisted channels, every environment case builds the text by placing the
                // channel id between two constants.
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                }
            }
        }
        return v1;
    }

    /** 是否为iap模式 */
    fun isIapMode(): Boolean {
        // appMode is only changed through setAppMode, so this mirrors the last value set there.
        return appMode == AppMode.IAP;
    }

    fun isIaaMode(): Boolean {
        return appMode == AppMode.IAA;
    }

    fun isInHomeListFlag(): Boolean = isSdkReady()

    fun isQqWxSkinAB(): Boolean{
          val info = getUserInfo()
          // With no stored user info the value counts as 1, so this returns true.
          return (info?.qqWxSkinAB ?: 1) == 1
    }

    fun isPopAdEnabled(): Boolean {
        val info = getUserInfo()
        // The default here is the opposite: with no stored user info the value counts as 0, so
        // this returns false.
        return (info?.isPopAdForSlideHomeList ?: 0) == 1
    }

    /**
     * Follows the same three steps as getHomeTitle, using the anug resource with the environment
     * check and anf7 without it.
     */
    fun getSubtitle(): String {
        val env = AppContextHolder.getEnvironment()
        var v1 = StringUtils.getString(R.string.anug)
        if (!(v1 == null || v1.isEmpty()) && env == StringDecoder.decode("") ){
            return v1;
        }
        v1 = StringUtils.getString(R.string.anf7)
        if (v1 == null || v1.isEmpty()){
        }else{
            return v1;
        }
        v1 = when (AppContextHolder.getChannelId()) {
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            else -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                }
            }
        }
        return v1;
    }

    /**
     * Follows the same three steps again, using the anjj resource with the environment check and
     * ans6 without it.
     */
    fun getGuideText(): String {
        val env = AppContextHolder.getEnvironment()
        var v1 = StringUtils.getString(R.string.anjj)
        if (!(v1 == null || v1.isEmpty()) && env == StringDecoder.decode("") ){
            return v1;
        }
        v1 = StringUtils.getString(R.string.ans6)
        if (v1 == null || v1.isEmpty()){
        }else{
            return v1;
        }
        v1 = when (AppContextHolder.getChannelId()) {
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            StringDecoder.decode("") -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
            else -> {
                when (env) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppContextHolder.getChannelId() + StringDecoder.decode("")
                }
            }
        }
        return v1;
    }

    private fun getAppStyle(): AppStyle {
        // Natural mode when no tab bean is set or naturalStatus is true. A bean whose
        // naturalStatus is null gives NO_NATURAL_MODE, because null == true is false.
        return if (mainTab==null || mainTab?.naturalStatus == true) AppStyle.NATURAL_MODE else AppStyle.NO_NATURAL_MODE
    }

    fun getUserProfile(): Profile? {
        return userProfile
    }

    fun setUserProfile(co: Profile?) {
        // Changes only the in-memory field; nothing is written to SPUtils here.
        userProfile = co
    }

    fun getUserProfileText(): String {
        // Returns an empty string both when no profile is set and when getSummary returns null.
        return if (userProfile == null){ "" } else { userProfile?.getSummary() } ?: ""
    }

    fun hasUserProfile(): Boolean {
        return userProfile != null
    }

    fun getOrLoadUserProfile(): Profile? {
        // Returns the in-memory profile at once when one is set, skipping preferences.
        userProfile?.let { return it }

        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)){
            // The parsed profile is cached, so later calls return it without reading SPUtils
            // again.
            userProfile =  GsonUtils.fromJson(json, Profile::class.java)
            return userProfile
        }else {
            return null
        }
    }

    private fun hasVipType(type: Int): Boolean {
        val vipList = getUserInfo()?.wallpaperVipDto?.wallpaperVipList
        // True if any entry of the stored wallpaperVipList has this vipType. A missing user info,
        // DTO or list gives false, and so does an empty list, since any on an empty list is false.
        return vipList?.any { it.vipType == type } ?: false
    }

    fun getGuideKey() = guideShownKey

    fun setGuideKey(key: String) {
        // Points isGuideShown and markGuideShown at a different preference entry; the entry under
        // the old key is left untouched.
        guideShownKey = key
    }

    /**
     * Within this object, code 1 means success and code 0 means failure.
     */
    interface ResultCallback {
        fun onResult(code: Int)
    }

    /**
     * 展示进度条
     * @param text 进度文本
     * @param from 设置到进度条视图上的 tag，默认0
     * @param activity 指定显示在哪个Activity上，为null时使用当前顶部Activity
     */
    fun showProgressBar(text: String = StringDecoder.decode(""), from: Int = 0, activity: Activity? = null) {
        // The whole body sits in a try/catch, so a failure such as the decor view cast is printed
        // and swallowed instead of crashing the caller.
        try {
            // Returns quietly when no activity is passed and ActivityUtils has no top activity.
            val targetActivity = activity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = targetActivity.window.decorView as ViewGroup

            // 移除已存在的进度条
            val existing = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            // Any view found under clProgressRoot is removed before the new one is added.
            // dismissProgressBar looks the overlay up by the same id.
            existing?.let { decorView.removeView(it) }

            // 创建新进度条
            val view = LayoutInflater.from(targetActivity)
                .inflate(R.layout.layout_progress_bar, null)
            // from is kept as the view's tag; nothing in this object reads it back.
            view.tag = from
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress).text = text

            // Added as the last child of the decor view, so it draws above the activity's content.
            decorView.addView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭进度条
     * @param activity 指定从哪个Activity移除进度条，为null时使用当前顶部Activity
     */
    fun dismissProgressBar(activity: Activity? = null) {
        try {
            val targetActivity = activity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = targetActivity.window.decorView as ViewGroup

            // Removes the first view with this id and does nothing when none is attached.
            decorView.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
                decorView.removeView(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hasWallpaperPurchased(): Boolean {
        // True when WallPaperModuleHelper counts more than zero entries of the AllWallpaper type.
        return  WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper) > 0;
    }

    fun isAdAllowed() : Boolean {
        // Needs both a successful remote config load and a match between the environment and a
        // StringDecoder constant.
        return RemoteConfigLoader.isSuccess && (AppContextHolder.getEnvironment() == StringDecoder.decode(""))
    }

    fun isAdFree() : Boolean {
        // Uses the same test shape as isAdAllowed: remote config must have loaded and the
        // environment must equal a StringDecoder constant.
        return RemoteConfigLoader.isSuccess && (AppContextHolder.getEnvironment() == StringDecoder.decode(""))
    }

    /**
     * Always false.
     */
    fun isFeatureDisabled(): Boolean  = false;

    /** Reports a user action with its count to the event tracker. */
    fun reportAction(action: String, count: Int) {
        // The count is wrapped by EventTracker.buildParams before the action is tracked.
        EventTracker.track(action, EventTracker.buildParams(count))
    }

    fun isFirstDay(): Boolean {
        val info = getUserInfo()
        // False when no user info is stored.
        return info != null && info.firstDay
    }

    fun isLoggedIn() : Boolean {
        // Returns only RemoteConfigLoader.isSuccess; nothing about a user session is checked here.
        return RemoteConfigLoader.isSuccess
    }

    fun isPremiumChannel() : Boolean {
        // All three conditions must hold: remote config loaded, the app id matches one constant
        // and the channel id matches another.
        return isLoggedIn() && (AppContextHolder.getAppId() == StringDecoder.decode("")) && (AppContextHolder.getChannelId() == StringDecoder.decode(""))
    }

    /** Shows the loaded interstitial ad over [context] when ads are shown to this user. */
    fun showInterstitialAd(context: Activity) {
        // Does nothing unless shouldShowAds is true; passes null as the second argument to
        // InterstitialAdManager.show.
        if (shouldShowAds()) InterstitialAdManager.show(context, null)
    }
    /** 个人主体的小组件分类页不列出部分小组件（WidgetCategoryFragment.setWidgets） */
    fun shouldFilterWidgets(): Boolean = isPersonalBody()

    /**
     * Both browse values start at 0 and are held only in memory, so they reset when the process
     * restarts.
     */
    private var browsePosition = 0
    private var browsePageIndex = 0

    /** Notes where the user is in the wallpapers being browsed: the item's [position] and the list [pageIndex]. */
    fun setBrowsePosition(position: Int, pageIndex: Int = browsePageIndex) {
        // pageIndex defaults to the current page, so passing only a position keeps the page
        // unchanged; for example setBrowsePosition(5) after page 2 leaves the page at 2.
        browsePosition = position
        browsePageIndex = pageIndex
    }

    fun currentPosition(): Int = browsePosition

    fun currentPageIndex(): Int = browsePageIndex
}
