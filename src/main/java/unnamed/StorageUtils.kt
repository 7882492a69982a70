package unnamed

import android.content.Context
import android.os.StatFs

/**
 * Size of the internal storage that holds the app's files (bytes).
 */
object StorageUtils {

    fun getInternalTotalSize(context: Context): Long = StatFs(context.filesDir.path).totalBytes

    fun getInternalAvailableSize(context: Context): Long = StatFs(context.filesDir.path).availableBytes
}
