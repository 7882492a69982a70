package unnamed

import androidx.core.text.util.AESUtils
import okhttp3.Request

/** Builds the device reports' requests: the address, with the request time and its signature as headers. */
class SignedRequestFactory(private val timestamp: String) {
    fun createRequest(url: String): Request = Request.Builder().url(url)
        .header(StringDecoder.decode(""), timestamp)
        .header(StringDecoder.decode(""), AESUtils.generateSign(timestamp.toLong(), StringDecoder.decode("")))
        .get()
        .build()
}
