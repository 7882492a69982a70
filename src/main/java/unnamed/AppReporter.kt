/*
 * Opens fixed web pages inside the app. Each public opener appends the channel id from
 * AppContextHolder to its base address and hands the result to open. open wraps the address in a
 * JSON object and starts the in-app web view through AppSdk.openWebView. reportMinimal only
 * finishes the given activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/**
 * 打开应用的固定网页（用户协议、隐私政策、说明页），页面带上渠道号，在应用内的网页里打开。
 */
object AppReporter {

    /** 用户协议 */
    @JvmStatic
    fun reportWithDeviceInfoOrOverride(context: Context) =
        open(context, StringDecoder.decode("") + AppContextHolder.getChannelId())

    /** 隐私政策 */
    @JvmStatic
    fun reportWithPreferredId(context: Context) =
        open(context, StringDecoder.decode("") + AppContextHolder.getChannelId())

    /** 设置/我的页里的说明页 */
    @JvmStatic
    fun reportBasicInfo(context: Context) =
        open(context, StringDecoder.decode("") + AppContextHolder.getChannelId())

    /** 桌面页加载失败：关闭该页 */
    @JvmStatic
    fun reportMinimal(activity: Activity) = activity.finish()

    private fun open(context: Context, url: String) {
        val config = JSONObject()
        config.put(StringDecoder.decode(""), url)
        AppSdk.openWebView(context, config.toString())
    }
}
