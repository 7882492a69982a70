package androidx.core.text.util

import unnamed.CryptoUtil

/**
 * Encodes a request body the way the app's server takes it when the payload is not sent raw:
 * AES with the app's secret, in Base64.
 */
object EncodeUtils {
    fun aEn3(json: String): String = CryptoUtil.encrypt(json)
}
