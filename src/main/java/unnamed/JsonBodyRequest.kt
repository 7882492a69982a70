/*
 * Builds an HTTP request body from key/value pairs, wrapped by Gson as a JSON object of the form
 * {"data": {...}}. In debug builds the JSON is written unchanged. Otherwise it is passed through
 * EncodeUtils.aEn3, and any trailing '=' characters are removed before writing.
 */
package unnamed

import androidx.core.text.util.EncodeUtils
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

open class JsonBodyRequest(vararg bodyJson: Pair<String, Any?>) : RequestBody() {
    private val bodyPairs = bodyJson

    override fun contentType(): MediaType = MediaTypeHolder.jsonMediaType()

    override fun writeTo(sink: BufferedSink) {
        // If a key appears more than once, toMap keeps the last value for it.
        val mapJson = mapOf("data" to bodyPairs.toMap())
        val json = Gson().toJson(mapJson).toString()
        if (AppContextHolder.isDebug()) {
            sink.writeUtf8(json)
        } else {
            // the encoded payload is sent without its trailing '=' padding
            val encoded = EncodeUtils.aEn3(json).let {
                if (it.endsWith("==")) it.substring(0, it.length - 2)
                else if (it.endsWith("=")) it.substring(0, it.length - 1)
                else it
            }
            sink.writeUtf8(encoded)
        }
    }
}
