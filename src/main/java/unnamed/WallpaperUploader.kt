/*
 * Uploads a wallpaper file with an HTTP PUT, then reports its parameters as a JSON event, and
 * tells the listener of success or error. Two flags record completed steps, so calling uploadFile
 * again on the same instance skips whichever of the PUT or the report is already done. Listener
 * calls may arrive on OkHttp's callback thread.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * taskType goes into the report and selects the counter to increment; url gives the request media
 * type and picks the base address.
 */
class WallpaperUploader(private val taskType: Int, private val url: String, val listener: UploadListener) {
    fun uploadFile(FileName: String?, makeWallpaperParameters: MakeWallpaperParameters?){
        // An empty or null file name or parameter path fails at once with onError, and no request
        // is sent.
        if(TextUtils.isEmpty(FileName) || TextUtils.isEmpty(makeWallpaperParameters?.path)) {
            listener.onError()
        }else {
            if(uploaded) submitParameters(makeWallpaperParameters!!)
            else {
                val client = OkHttpClient()
                // FileName is the PUT target, and the body is the local file at the parameters'
                // path.
                val request = Request.Builder()
                        .url(FileName!!)
                        .put(RequestBody.create(url.toMediaTypeOrNull(), File(makeWallpaperParameters?.path!!)))
                        .build()
                val call = client.newCall(request)
                // enqueue is asynchronous, so the method returns before the upload completes.
                call.enqueue(object: Callback{
                    // OkHttp calls onResponse for any HTTP status, so an error status still marks
                    // the upload as done.
                    override fun onResponse(call: Call, response: Response) {
                        Tag.printLog(StringDecoder.decode("") + response.body!!.string())
                        uploaded = true
                        submitParameters(makeWallpaperParameters!!)
                    }

                    // A network failure leaves uploaded false, so a later call retries the PUT.
                    override fun onFailure(call: Call, e: IOException) {
                        Tag.printLog(StringDecoder.decode("") + e.message)
                        listener.onError()
                    }
                })
                return
            }
        }
    }

    fun submitParameters(makeWallpaperParameters: MakeWallpaperParameters) {
        // After one successful report, further calls report success again without sending
        // anything.
        if(finished){
            listener.onSuccess()
        }else {
            val object1 = JSONObject()
            val object2 = JSONObject()
            object2.put(StringDecoder.decode(""), makeWallpaperParameters.name)
            object2.put(StringDecoder.decode(""), resolveBaseUrl() + makeWallpaperParameters.name)
            object1.put(StringDecoder.decode(""), taskType)
            object1.put(StringDecoder.decode(""), object2)
            EventReporter().report(object1, object : JsonCallbacks.ApiCallback() {
                override fun onFailure(response: JSONObject?) {
                    Tag.printLog(StringDecoder.decode(""))
                    listener.onError()
                }

                @Throws(IOException::class)
                override fun onSuccess(response: JSONObject?) {
                    finished = true
                    Tag.printLog(StringDecoder.decode(""))
                    listener.onSuccess()

                    // Task types 0 and 1 each read a stored count, defaulting to 0, and store it
                    // plus one; other types change no count.
                    when(taskType){
                        0->{
                            val count = PrefsHolder.prefs().getInt(StringDecoder.decode(""), 0)
                            PrefsHolder.prefs().put(StringDecoder.decode(""), count + 1)

                        }

                        1->{
                            val count = PrefsHolder.prefs().getInt(StringDecoder.decode(""), 0)
                            PrefsHolder.prefs().put(StringDecoder.decode(""), count + 1)
                        }
                    }
                }
            })
        }
    }

    private fun resolveBaseUrl(): String {
        // The base address is chosen by whether url contains a marker string.
        return if(url.contains(StringDecoder.decode(""))) StringDecoder.decode("")
        else StringDecoder.decode("")

    }

    private var finished : Boolean = false
    private var uploaded: Boolean = false
}
