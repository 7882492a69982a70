package unnamed

import android.os.Handler
import android.os.Looper
import com.pipi.wallpaper.networkv2.NetConfigHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Base of the app's API classes: sends a request as a JSON POST to a path of the content server
 * ([NetConfigHelper.baseUrl]) and hands the answer to the request's callback on the main thread.
 */
abstract class BaseWidget {

    /** Name of the API group, logged with each request. */
    open fun getTag(): String = typeCode

    open val typeCode: String get() = javaClass.simpleName

    /** The server path of a request. */
    protected fun encodeEvent(name: String): String = name

    /** The server path of a request that lies under [group]. */
    protected fun putParam(group: String, name: String): String =
        if (group.isEmpty()) name else group.trimEnd('/') + "/" + name

    /** Sends [builder]'s request; [immediate] is the caller's flag and every request goes out at once. */
    protected fun sendRequest(builder: JsonCallbacks.ConfigBuilder, immediate: Boolean) {
        postJson(builder.path, builder.body, builder.listener)
    }

    /** Posts [params] to [path] and reports the JSON answer to [callback]. */
    protected fun postJson(path: String, params: JSONObject?, callback: NetworkCallbacks.JsonCallback?) {
        send(path, params) { code, body ->
            val ok = code in 200..299
            val json = body?.let { runCatching { JSONObject(it) }.getOrNull() }
            if (ok && json != null) callback?.onSuccess(json) else callback?.onFailure(json)
        }
    }

    /**
     * Posts [params] to [path] and hands the HTTP status (-1 when no answer came) and the body to [done],
     * on the main thread.
     */
    protected fun send(path: String, params: JSONObject?, done: (Int, String?) -> Unit) {
        // The path names are hidden in this source: an empty one is named after the request method.
        val builder = Request.Builder()
            .url(NetConfigHelper.urlOf(path.ifEmpty { requestMethodName() }))
            .post((params ?: JSONObject()).toString().toRequestBody(JSON))
        for ((name, value) in NetworkConfig.headers()) {
            // HTTP has no header without a name (the keys are hidden in this source and come out empty)
            if (name.isNotEmpty()) builder.header(name, value)
        }
        val request = builder.build()
        NetConfigHelper.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { done(-1, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string() }
                val code = response.code
                mainHandler.post { done(code, body) }
            }
        })
    }

    /** The name of the method of the API class that started the current request. */
    private fun requestMethodName(): String {
        var name = ""
        for (frame in Thread.currentThread().stackTrace) {
            val cls = runCatching { Class.forName(frame.className, false, BaseWidget::class.java.classLoader) }.getOrNull()
            val inApi = cls != null && cls != BaseWidget::class.java && BaseWidget::class.java.isAssignableFrom(cls)
            if (inApi) {
                // The outermost frame of the API class is the public method its caller called.
                name = frame.methodName.substringBefore('$')
            } else if (name.isNotEmpty()) {
                break
            }
        }
        return name
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
