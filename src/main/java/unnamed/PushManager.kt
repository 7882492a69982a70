/*
 * Wraps the push SDK for the app. init turns collection on and sets up the SDK. It also clears the
 * badge, and if a registration ID exists and a stored boolean is still false, it passes that ID to
 * reportEvent. reportEvent sends a two-field JSON object through EventReporter and writes true to
 * preferences on success. disable turns collection and auto-wakeup off. The tag helpers add tags
 * through the SDK, and getTags only queries the server once a registration ID exists.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AppStateManager as AppConfig

object PushManager {

    /**
     * 初始化极光推送，注册码未上报过时上报接口，上报成功后不再上报
     */
    fun init(context: Context) {
        //sdk初始化
        JCollectionAuth.setAuth(context, true)
        JCoreInterface.setImLBSEnable(context, false)
        JPushInterface.setDebugMode(AppSdk.isDebug())
        JPushInterface.init(context.applicationContext)
        // The ID can be empty before registration completes, and then nothing is reported during
        // this call.
        val id = JPushInterface.getRegistrationID(context)
        val sp = PrefsHolder.prefs()
        val isReport = sp.getBoolean(StringDecoder.decode(""), false)
        Tag.logWithTag(StringDecoder.decode("") + id)
        //清除角标
        JPushInterface.setBadgeNumber(context.applicationContext, 0)
        if (!TextUtils.isEmpty(id) && !isReport) {
            reportEvent(id)
        }

    }

    fun disable(context: Context) {
        JCollectionAuth.setAuth(context, false)
        //推送组件自启动关闭
        JCollectionAuth.enableAutoWakeup(context, false)
    }


    /**
     * 给设备添加 Tag（标签）
     */
    fun addTag(contexts: Context, tag: String) {
        // The SDK takes a set, so the single tag is wrapped in one. Both addTag and setTags pass
        // sequence number 1.
        val pushTags = mutableSetOf<String>()
        pushTags.add(tag)
        JPushInterface.addTags(contexts, 1, pushTags)
    }

    /**
     * 请求设备 Tag（标签）接口，成功后回调
     */
    fun getTags(context: Context, function: (Set<String>) -> Unit) {
        // Without a registration ID there is nothing to query, so the callback is never invoked.
        if (TextUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
            return
        }
        EventReporter()
            .fetchTags(object : NetworkCallbacks.JsonCallback{

                override fun onSuccess(result: JSONObject?) {
                    Tag.logWithTag(StringDecoder.decode(""))
                    function.invoke(mutableSetOf())
                }

                override fun onFailure(result: JSONObject?) {



                }

            })

    }

    fun setTags(context: Context, tags: Set<String>) {
        JPushInterface.addTags(context, 1, tags)
    }

    /**
     * 上报推送事件，成功后记录为已上报
     */
    fun reportEvent(event: String, data: String = "") {
        val eventObj = JSONObject().apply {
            put(StringDecoder.decode(""), event)
            put(StringDecoder.decode(""), data)
        }

        EventReporter()
            .postEvent(eventObj, object : NetworkCallbacks.JsonCallback{
                override fun onSuccess(result: JSONObject?) {
                    Tag.logWithTag(StringDecoder.decode(""))
                    val sp = PrefsHolder.prefs()
                    sp.put(StringDecoder.decode(""), true)
                }

                override fun onFailure(result: JSONObject?) {

                }
            })
    }
}
