package unnamed

import android.util.Base64

/**
 * Encodes the saved unlock pattern before it goes into the preferences, and decodes it back.
 */
object CryptoHelper {
    fun encrypt(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun decrypt(value: String): String? = try {
        String(Base64.decode(value, Base64.NO_WRAP), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        null
    }
}
