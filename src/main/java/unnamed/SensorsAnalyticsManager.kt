/*
 * Starts the SensorsDataAPI analytics SDK at most once per process, and only when
 * RemoteConfigLoader allows tracking. initSdk is the single entry point: it starts the SDK, and
 * only then uses sharedInstance() to set the user identity, a first-run profile, super properties,
 * an event listener and a track callback, and it routes EventTracker events into the SDK. The only
 * state is the isInitialized flag plus two preference keys: one marks that the first-run profile
 * was sent, the other stores the day of the last device report. When a matching event arrives, the
 * callback sends the device report over HTTP at most once per calendar day and then schedules a
 * flush.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

/**
 * 神策数据分析工具类
 * 提供统一的事件追踪、用户识别和设备信息上报功能
 */
object SensorsAnalyticsManager {

    // ===================== 基础配置常量 =====================
    // 生产环境数据接收地址
    private val PRODUCTION_URL = StringDecoder.decode("")
    // 调试环境数据接收地址
    private val DEBUG_URL = StringDecoder.decode("")
    // 标记键：首次用户属性是否尚未设置
    private val PROFILE_SET_ONCE = StringDecoder.decode("")

    // SDK是否已初始化
    private var isInitialized = false

    /**
     * 初始化神策数据SDK
     * 1. 根据配置决定是否启用数据追踪
     * 2. 配置SDK核心参数（如服务地址、追踪策略、日志等）
     * 3. 设置用户身份、基础属性和事件拦截器
     * 4. 上报应用安装事件
     *
     * @param context 应用上下文
     */
    fun initSdk(context: Context) {
        // 1. 检查配置：若不允许追踪，直接返回
        if (!RemoteConfigLoader.isTrackingEnabled()) return

        // 2. 避免重复初始化
        if (isInitialized) return
        // Set before the SDK is started, so any later call returns at the check above; nothing
        // resets it.
        isInitialized = true

        // 3. 配置神策SDK核心参数
        val config = SAConfigOptions(
            // 根据环境选择数据接收地址（调试/生产）
            if (AppContextHolder.isDebug()) DEBUG_URL else PRODUCTION_URL
        ).apply {
            // 启用热力图
            enableHeatMap(true)
            // 配置自动追踪事件类型（位掩码）
            setAutoTrackEventType(11).enableLog(AppContextHolder.isDebug())
        }

        // 4. 启动神策SDK
        SensorsDataAPI.startWithConfigOptions(context, config)
        // 设置当前用户身份
        identifyUser()
        // 调试环境开启日志
        SensorsDataAPI.sharedInstance().enableLog(AppContextHolder.isDebug())
        // 设置首次用户属性（仅一次）
        setProfileOnce()
        // 注册全局预设属性
        buildSuperProperties()
        // 添加事件监听
        addEventListener2()
        // 设置事件回调
        setTrackCallback()
        // 上报页面浏览事件
        trackScreenView()
        // The app's tracked events go to Sensors from here on.
        EventTracker.addReporter { name, params -> SensorsDataAPI.sharedInstance().track(name, JSONObject(params)) }

        // 5. 上报应用安装事件
        SensorsDataAPI.sharedInstance()
            .trackInstallation(StringDecoder.decode(""))
    }

    /**
     * 设置当前用户身份（用于统一用户标识）
     */
    private fun identifyUser() {
        // Must run after startWithConfigOptions, because identify goes through sharedInstance().
        val distinctId = buildDistinctId()
        // 标记用户身份（神策将根据该ID关联用户行为）
        SensorsDataAPI.sharedInstance().identify(distinctId)
    }

    /**
     * 构建用户唯一标识（distinctId）
     * 规则：
     *   - userId编码结果非空：userId编码 + 设备信息
     *   - 否则：用户ID + 分隔符 + 设备信息
     * @return 生成的distinctId字符串
     */
    private fun buildDistinctId(): String {
        // With a non-empty encoded id the result is the encoded id followed directly by the device
        // id, e.g. "abc" + "d1" gives "abcd1", with no separator. Otherwise the raw userId, a
        // decoded separator and the device id are joined.
        val distinctId = StringBuffer()
        // 若userId编码结果非空
        if (!TextUtils.isEmpty(AppSdk.encodeString(AppContextHolder.userId))) {
            // encodeString is called a second time here rather than reusing the value tested
            // above.
            distinctId.append(AppSdk.encodeString(AppContextHolder.userId))
            // 追加设备信息作为辅助标识
            distinctId.append(DeviceInformation.getDeviceId())
        } else {
            // 用户ID + 分隔符 + 设备信息
            distinctId.append(AppContextHolder.userId)
            // This separator appears only in the fallback branch.
            distinctId.append(StringDecoder.decode(""))
            distinctId.append(DeviceInformation.getDeviceId())
        }
        return distinctId.toString()
    }

    /**
     * 设置首次用户属性（仅在首次启动时执行一次）
     * 记录用户首次启动时的基础信息（如ID、应用名称、版本等）
     */
    private fun setProfileOnce() {
        // 检查是否已设置（避免重复）
        if (PrefsHolder.prefs().getBoolean(PROFILE_SET_ONCE, true)) {
            // 标记为已设置
            PrefsHolder.prefs().put(PROFILE_SET_ONCE, false)

            // 构建首次用户属性
            val properties = JSONObject()
            // The preference defaults to true, so only a run that has never written it reaches
            // here. It is written false before the properties are sent, so this block does not run
            // again even if sending fails.
            properties.put(StringDecoder.decode(""), AppContextHolder.userId) // 用户ID
            properties.put(StringDecoder.decode(""), AppContextHolder.getAppId())   // 应用ID
            properties.put(StringDecoder.decode(""), AppUtils.getAppName())    // 应用名称
            // The version code is stored twice, as a string here and as a number on the next line,
            // under separate keys.
            properties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString()) // 版本号（字符串）
            properties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode()) // 版本号（数值）
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""))

            // 注册首次用户属性（只会记录一次）
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }

    /**
     * 构建并注册全局预设属性
     * 所有事件都会包含这些属性，用于细分用户群体
     */
    private fun buildSuperProperties() {
        // 预设属性容器
        val superProperties = JSONObject()
        // Several values appear under two keys each: the user id here and below, and the app id on
        // the next line and again further down.
        superProperties.put(StringDecoder.decode(""), AppContextHolder.userId) // 用户ID
        superProperties.put(StringDecoder.decode(""), AppContextHolder.getAppId())   // 应用ID
        superProperties.put(StringDecoder.decode(""), AppContextHolder.appVersion()) // 应用版本

        superProperties.put(StringDecoder.decode(""), AppContextHolder.getAppId())
        // Fixed literal values are attached to every event in the same way as the runtime values.
        superProperties.put(StringDecoder.decode(""), false)
        superProperties.put(StringDecoder.decode(""), AppContextHolder.userId)
        superProperties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
        superProperties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
        superProperties.put(StringDecoder.decode(""), 161)

        // 注册预设属性（包含到所有事件中）
        registerSuperProperties(superProperties)
    }

    /**
     * 注册全局预设属性
     *
     * @param properties 要注册的属性
     */
    fun registerSuperProperties(properties: JSONObject) {
        // Public so callers can add super properties after initSdk. It relies on the SDK already
        // being started.
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
    }

    /**
     * 设置事件监听器
     * 当事件名匹配时，延迟刷新上报数据
     */
    private fun addEventListener2() {
        // Only trackEvent does any work. The identity callbacks are left empty.
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun identify() {
                // 用户标识回调（此处无需处理）
            }

            override fun login() {
                // 用户登录回调（此处无需处理）
            }

            override fun logout() {
                // 用户登出回调（此处无需处理）
            }

            override fun resetAnonymousId() {
                // 重置匿名ID回调（此处无需处理）
            }

            /**
             * 事件触发回调
             */
            override fun trackEvent(jsonObject: JSONObject?) {
                // 获取事件名称
                val eventName = jsonObject?.optString(StringDecoder.decode(""))
                // 若事件名匹配，延迟1秒后执行上报
                if (eventName != null && TextMatching.matches(eventName, StringDecoder.decode(""))) {
                    // Each matching event posts its own flush to the main looper one second later,
                    // so a burst of matches schedules several flushes.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // SDK正常数据上报
                        SensorsDataAPI.sharedInstance().flush()
                    }, 1000)
                }

            }
        })
    }


    /**
     * 设置事件回调，处理特定事件的特殊逻辑
     */
    private fun setTrackCallback() {
        SensorsDataAPI.sharedInstance()
            .setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
                // Returns true on every path, including the early same-day return, so this
                // callback never filters events.
                override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                    if (eventName == StringDecoder.decode("")
                        || eventName == StringDecoder.decode("")){
                        // 每天只触发一次设备信息上报
                        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                        val oldDay =
                            PrefsHolder.prefs().getInt(StringDecoder.decode(""), 0)
                        // The first run reads the default 0. DAY_OF_YEAR starts at 1, so the first
                        // run always reports.
                        if (day == oldDay) {
                            return true
                        }
                        // The day is saved before the report is sent, so a failed HTTP report is
                        // not retried until the day changes.
                        PrefsHolder.prefs().put(
                            StringDecoder.decode(""),
                            Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                        )
                        // triggerReport only enqueues the request and returns. The flush 300 ms
                        // later is independent of the HTTP result.
                        triggerReport()
                        Handler(Looper.getMainLooper()).postDelayed({
                            // SDK正常数据上报
                            SensorsDataAPI.sharedInstance().flush()
                        }, 300)
                    }
                    return true
                }
            })
    }

    /**
     * 上报当前页面浏览事件（用于追踪用户浏览行为）
     */
    private fun trackScreenView() {
        // A failure here is only printed, and initialisation carries on to the reporter
        // registration and the install event.
        try {
            // 追踪Fragment页面浏览
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 主动上报设备信息
     * 通过HTTP接口单独上报，不与神策事件混合
     */
    private fun triggerReport() {
        // The base address depends on the debug flag. The query parts appended below are the same
        // in both builds.
        val reportData = StringBuffer()
        if (AppContextHolder.isDebug()) {
            reportData.append(StringDecoder.decode(""))
        } else {
            reportData.append(StringDecoder.decode(""))
        }
        // The device id is encrypted with AESUtils, while the userId is appended unencoded.
        reportData.append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            // 对设备信息加密
            .append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
            .append(StringDecoder.decode(""))
            .append(AppContextHolder.userId)

        // 构建请求
        val request = SignedRequestFactory(System.currentTimeMillis().toString())
            .createRequest(reportData.toString())

        // 发送请求
        OkHttpClient.Builder().build().newCall(request).enqueue(object : Callback {
            // A failure is only logged. There is no retry, and the stored day already blocks
            // another attempt on the same day.
            override fun onFailure(call: Call, e: IOException) {
                // 上报失败：记录错误日志
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            // Only the status code and message are logged. The response body is not read.
            override fun onResponse(call: Call, response: Response) {
                // 上报完成：记录响应状态
                Logger.logDebug(
                    StringDecoder.decode(""),
                    "${StringDecoder.decode("")}${response.code}${StringDecoder.decode("")}${response.message}}"
                )
            }
        })
    }
}
