/*
 * Singleton that starts an SDK with a config built from app-context values, fetches remote
 * settings and caches the returned success flag and token. loadConfig and startService both call
 * initApp with false and then initAndLaunch. startTracking instead calls initApp with true, then
 * the plain init, and opens a CacheStore. When requestConfig gets code 200, its handler updates
 * the shared success and token fields, saves the token and extra data, and registers analytics
 * super properties before reporting 200; any other code reports -1. isTrackingEnabled creates the
 * CacheStore lazily, so it works whether or not startTracking ran first.
 */
package unnamed

import android.app.Application

import androidx.core.text.util.AESUtils

import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.json.JSONObject

object RemoteConfigLoader {
    /**
     * Starts true and is overwritten only by a response with code 200; a failed request keeps the
     * previous value.
     */
    private var success: Boolean = true
    /**
     * Nullable so it can hold whatever the response carries; getCurrentToken turns null into an
     * empty string.
     */
    private var token: String? = ""
    /**
     * Created by startTracking, or on first use in isTrackingEnabled.
     */
    private var tracker: CacheStore? = null

    /** Returns the current token, or an empty string if none is set. */
    fun getCurrentToken(): String = token.orEmpty()

    fun isSuccess(): Boolean = success

    /** [isSuccess] for the callers that read it as a property. */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean get() = success

    /**
     * The callback, if given, is called from the dispatchEvent handler with 200 or -1.
     */
    fun loadConfig(callback: Callback3<Int>? = null) {
        AppSdk.initApp(AppContextHolder.application(), false)
        AppSdk.initAndLaunch(AppContextHolder.application(), createConfig())
        requestConfig(callback)
    }

    fun startTracking() {
        AppSdk.initApp(AppContextHolder.application(), true)
        AppSdk.init(AppContextHolder.application(), createConfig())
        tracker = CacheStore(AppContextHolder.getContext(), StringDecoder.decode(""))
    }

    fun startService() {
        AppSdk.initApp(AppContextHolder.application(), false)
        AppSdk.initAndLaunch(AppContextHolder.application(), createConfig())
    }

    fun isTrackingEnabled(): Boolean {
        if (tracker == null) {
            tracker = CacheStore(AppContextHolder.getContext(), StringDecoder.decode(""))
        }
        // The !! cannot fail here because the branch above assigns tracker whenever it is null;
        // the stored flag defaults to false.
        return tracker!!.getBoolean(StringDecoder.decode(""), false)
    }

    private fun requestConfig(callback: Callback3<Int>? = null) {
        // Only code 200 changes state; any other code leaves the fields as they were and only
        // notifies the callback.
        AppSdk.dispatchEvent(2) { qt ->
            if (qt.code == 200) {
                Tag.logWithDefaultTag(
                    StringDecoder.decode("") + qt.success + StringDecoder.decode("") + qt.token + StringDecoder.decode("") + qt.extra,
                )
                // These writes are what isSuccess and getCurrentToken return afterwards.
                success = qt.success
                token = qt.token
                AppContextHolder.setUserExtra(qt.extra)
                AppContextHolder.saveToken(qt.token)
                Tag.printLog(StringDecoder.decode("") + success)
                Tag.printLog(StringDecoder.decode("") + qt.token)
                val obj = JSONObject()
                AppContextHolder.appVersion()
                obj.put(StringDecoder.decode(""), AppContextHolder.getChannel())
                SensorsAnalyticsManager.registerSuperProperties(obj)
                if (callback != null) {
                    callback.call(200)
                }
            } else if (callback != null) {
                callback.call(-1)
            }
        }
    }

    private fun createConfig(): AdConfig4 = buildConfig(AppContextHolder.application())

    /**
     * Builder values come from AppContextHolder, the app_name resource, NetConfigHelper, literals
     * and decoded constants; a null application passes null to appName.
     */
    private fun buildConfig(application: Application?): AdConfig4 =
        AdConfig4.builder().maxRetry(AppContextHolder.getAppId())
            .extraValue("")
            .landingPage(true)
            .mode(AppContextHolder.getChannel()).isReady(true).adSpecClass(1)
            .hasVideo(StringDecoder.decode("")).cacheSize(AppContextHolder.appVersion())
            .appName(application?.resources?.getString(R.string.app_name))
            .showOnLaunch(StringDecoder.decode("")).placementId(161)
            .isPersistent(StringDecoder.decode("")).adSources(StringDecoder.decode(""))
            .isTestMode(StringDecoder.decode("")).sourceCount("")
            .fallbackName(true).autoPlay(AppContextHolder.getAppKey()).mediaType(MainActivity::class.java)
            .extraKey(NetConfigHelper.baseUrl()).footerText(::noOp)
            .sourceIndex(true).fallbackName(true).activityClass(StringDecoder.decode(""))
            .loadOnStart("").retainOnDestroy("").eventTag("").eventName("").splashId("")
            .title(StringDecoder.decode("")).isEnabledFlag(StringDecoder.decode("")).skipText("")
            .label(StringDecoder.decode("")).description(StringDecoder.decode("")).build()

    private fun noOp() {}

    private fun buildPayload(): JSONObject {
        // The time is read once so the stored timestamp and the signature generated from it agree.
        val timestamp = System.currentTimeMillis()
        val obj = JSONObject()
        obj.put(StringDecoder.decode(""), AppContextHolder.getAppId())
        obj.put(StringDecoder.decode(""), AppContextHolder.getAppId())
        // The encrypted device id here and the signature below are filled in only when
        // isTrackingEnabled returns true; otherwise both entries are empty strings.
        obj.put(
            StringDecoder.decode(""),
            if (isTrackingEnabled()) AESUtils.encrypt(DeviceInformation.getDeviceId()) else ""
        )
        obj.put(StringDecoder.decode(""), timestamp)
        obj.put(
            StringDecoder.decode(""),
            if (isTrackingEnabled()) AESUtils.generateSign(
                timestamp,
                StringDecoder.decode("")
            ) else ""
        )
        obj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        obj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        // The hash and sign entries come from AppContextHolder.deviceId, while the encrypted id
        // above uses DeviceInformation.getDeviceId.
        obj.put(
            StringDecoder.decode(""),
            ReportHelper.getHash(AppContextHolder.deviceId())
        )
        obj.put(
            StringDecoder.decode(""),
            ReportHelper.getSign(AppContextHolder.deviceId())
        )
        // Same sign as the entry above, stored in its string form.
        obj.put(
            StringDecoder.decode(""),
            ReportHelper.getSign(AppContextHolder.deviceId()).toString()
        )
        obj.put(StringDecoder.decode(""), ReportHelper.getHash(AppContextHolder.deviceId()))
        // The remaining entries copy OS, model, screen, session, version, brand, language and
        // network details straight from their getters.
        obj.put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
        obj.put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
        obj.put(StringDecoder.decode(""), DeviceInformation.getModel())
        obj.put(StringDecoder.decode(""), DeviceInformation.getScreenSize())
        obj.put(StringDecoder.decode(""), ReportHelper.getSession())
        obj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        obj.put(StringDecoder.decode(""), AppContextHolder.appVersion())
        obj.put(StringDecoder.decode(""), AppContextHolder.appVersion())
        obj.put(StringDecoder.decode(""), AppContextHolder.appVersion())
        obj.put(StringDecoder.decode(""), DeviceInformation.getModel())
        obj.put(StringDecoder.decode(""), DeviceInformation.getBrand())
        obj.put(StringDecoder.decode(""), DeviceInformation.getLanguage())
        obj.put(StringDecoder.decode(""), DeviceInformation.getNetworkType())
        return obj
    }
}
