/*
 * Builds path strings under the app's external files directory by joining that base, file
 * separators, decoded fixed segments and the caller's type. Two methods place a name after the
 * type, joined by an underscore. Each call rebuilds the string from the context, and nothing is
 * created or checked on disk.
 */
package unnamed

import android.content.Context
import unnamed.StringDecoder.decode as DECODE
import java.io.File

object FilePathHelper {

    // Yields "null" as the prefix when external storage is unavailable
    private fun getExternalFilesDirPath(context: Context) =
        context.getExternalFilesDir(DECODE(""))?.absolutePath + ""

    /**
     * The result is base, separator, decoded segment, separator, decoded segment, type and decoded
     * suffix, in that order.
     */
    fun getFilePath(context: Context, type: String) =
        getExternalFilesDirPath(context) + File.separator +
                DECODE("") + File.separator + DECODE("") + type + DECODE("")

    fun getFileNameWithSuffix(context: Context, type: String, name: String): String {
        // Type and name are joined with an underscore, so type "a" and name "b" insert "a_b". An
        // empty name still leaves the trailing underscore.
        val path = getExternalFilesDirPath(context) + File.separator +
                DECODE("") + File.separator + DECODE("") + "$type" + "_" + name + DECODE("")
        return path
    }

    fun getFileNameWithTag(context: Context, type: String, name: String) =
        getExternalFilesDirPath(context) + File.separator +
                DECODE("") + File.separator + DECODE("") + "$type" + "_" + name + DECODE("")

    fun getFolderPath(context: Context, type: String) =
        getExternalFilesDirPath(context) + File.separator +
                DECODE("") + File.separator + DECODE("") + type + DECODE(
            ""
        )

    fun getDirectoryPath(context: Context, type: String) =
        getExternalFilesDirPath(context) + File.separator +
                DECODE("") + File.separator + DECODE("") + type + DECODE(
            ""
        )

    /**
     * The type is inserted as given, so a value containing the separator adds more directory
     * levels to the path.
     */
    fun getLogPath(context: Context, type: String): String {
        val path = getExternalFilesDirPath(context) + File.separator +
                DECODE("") + File.separator + DECODE("") + type + DECODE("")
        return path
    }
}
