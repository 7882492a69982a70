/*
 * Builds the JSON media type once and hands the same instance to every caller.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** JSON 请求体的类型（JsonBodyRequest） */
object MediaTypeHolder {
    private val JSON: MediaType = "application/json; charset=utf-8".toMediaType()

    @JvmStatic
    fun jsonMediaType(): MediaType = JSON
}
