/*
 * Lets callers read the stream's internal array without copying; only the first size() bytes hold
 * written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

/**
 * 对外暴露内部缓冲区的 ByteArrayOutputStream
 */
class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = buf
}
