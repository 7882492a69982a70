package unnamed

import com.blankj.utilcode.util.EncryptUtils
import java.util.UUID
import java.util.zip.CRC32

/** Fields of the platform report: a hash and a sign of the device id, and this process's session id. */
object ReportHelper {
    private val session: String = UUID.randomUUID().toString()

    /** MD5 of [value], lower-case hex. */
    fun getHash(value: String): String = EncryptUtils.encryptMD5ToString(value).lowercase()

    /** CRC-32 of [value]. */
    fun getSign(value: String): Long = CRC32().apply { update(value.toByteArray()) }.value

    fun getSession(): String = session
}
