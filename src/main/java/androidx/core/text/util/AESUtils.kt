package androidx.core.text.util

import unnamed.CryptoUtil
import java.security.MessageDigest

/**
 * The app's request security helper, in the package its callers import: the device id goes to the
 * server AES-encrypted, and each request carries a signature of its time and the app's secret.
 */
object AESUtils {
    fun encrypt(data: String): String = CryptoUtil.encrypt(data)

    fun generateSign(timestamp: Long, secret: String): String =
        MessageDigest.getInstance("MD5").digest((timestamp.toString() + secret).toByteArray())
            .joinToString("") { "%02x".format(it) }
}
