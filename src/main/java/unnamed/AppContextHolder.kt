package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import com.blankj.utilcode.util.AppUtils

/**
 * Holds the application and its channel account for code that has no context of its own, and
 * answers the build settings of [AppConfig].
 */
object AppContextHolder {
    private var app: Application? = null
    private var config: ChannelConfig.Config? = null

    @JvmStatic
    fun initChannel(application: Application, channelConfig: ChannelConfig.Config) {
        app = application
        config = channelConfig
    }

    @JvmStatic
    fun application(): Application = app ?: throw IllegalStateException("AppContextHolder.initChannel has not run")

    @JvmStatic
    fun getContext(): Context = application().applicationContext

    @JvmStatic
    val appContext: Context
        get() = getContext()

    @JvmStatic
    fun isDebug(): Boolean = AppConfig.debug

    @JvmStatic
    fun getAppId(): String = AppConfig.appId

    @JvmStatic
    fun appVersion(): Int = AppConfig.versionCode

    @JvmStatic
    fun getChannel(): String = AppConfig.channel

    /** The build type the app was configured with (its environment). */
    @JvmStatic
    fun getEnvironment(): String = AppConfig.buildType

    @JvmStatic
    fun getChannelId(): String = config?.channelId ?: ""

    /** The app type of the channel account, compared with the type names the app knows. */
    @JvmStatic
    fun getAppType(): String = (config?.type ?: 0).toString()

    /** The analytics/push account key of the channel. */
    @JvmStatic
    fun getAppKey(): String = config?.appKey ?: ""

    /** The push secret of the channel account. */
    @JvmStatic
    fun getPushSecret(): String = config?.secret ?: ""

    /** SDK logging follows the debug setting. */
    @JvmStatic
    fun isLogEnabled(): Boolean = isDebug()

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun deviceId(): String =
        Settings.Secure.getString(getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Whether the build's debug switch is on (the report page then opens in its test form). */
    @JvmStatic
    fun isEnabled(): Boolean = isDebug()

    /** The user's id, as the config service gave it with its reply ([setUserExtra]). */
    @JvmStatic
    var userId: String = ""
        private set

    /** The session token of the config service's reply. */
    @JvmStatic
    var token: String = ""
        private set

    @JvmStatic
    fun setUserExtra(extra: String?) {
        userId = extra ?: ""
    }

    @JvmStatic
    fun saveToken(value: String?) {
        token = value ?: ""
    }

    @JvmStatic
    fun isAppForeground(): Boolean = AppUtils.isAppForeground()
}
