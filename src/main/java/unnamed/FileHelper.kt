package unnamed

import com.blankj.utilcode.util.FileUtils
import java.io.File

/** Files the app writes its pictures to. */
object FileHelper {

    /** The file at [path]; none for an empty path. */
    @JvmStatic
    fun fileOf(path: String): File? = if (path.isEmpty()) null else File(path)

    /** Makes the folder of [file] and removes an old file in its place, so that it can be written anew. */
    @JvmStatic
    fun prepareFile(file: File?): Boolean = FileUtils.createFileByDeleteOldFile(file)
}
