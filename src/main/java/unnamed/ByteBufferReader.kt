package unnamed

import android.content.ContentResolver
import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import java.io.EOFException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/** Reads numbers at given offsets of a file through a small buffer; also names the file behind a Uri. */
class ByteBufferReader(private val channel: FileChannel) {

    @Throws(IOException::class)
    fun readInt(buffer: ByteBuffer, offset: Long): Int {
        fill(buffer, offset, 4)
        return buffer.int
    }

    @Throws(IOException::class)
    fun readLong(buffer: ByteBuffer, offset: Long): Long {
        fill(buffer, offset, 8)
        return buffer.long
    }

    private fun fill(buffer: ByteBuffer, offset: Long, size: Int) {
        buffer.clear()
        buffer.limit(size)
        var position = offset
        while (buffer.hasRemaining()) {
            val read = channel.read(buffer, position)
            if (read < 0) throw EOFException()
            position += read
        }
        buffer.flip()
    }

    companion object {
        /** The file path of a file Uri, or of the file a content Uri stands for. */
        @JvmStatic
        fun pathOf(uri: Uri): String {
            if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
                return uri.path ?: ""
            }
            return UriUtils.uri2File(uri)?.absolutePath ?: ""
        }
    }
}
