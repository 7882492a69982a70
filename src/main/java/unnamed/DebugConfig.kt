/*
 * Keeps a process-wide debug switch: a DebugChecker registered through setChecker answers
 * isDebugMode and isNotDebugMode, while writeDeviceId and readConfig write and read a text file at
 * the external storage root. readConfig caches its last non-empty result in cachedConfig, so the
 * file is read again only while nothing non-empty is cached, and writeDeviceId does not update
 * that cache.
 */
package unnamed

import android.Manifest
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.PermissionUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object DebugConfig {
    private const val TAG = "debug_mode_tag"
    /**
     * Holds readConfig's last result; an empty string is stored too but counts as absent, so the
     * next call reads again.
     */
    private var cachedConfig: String? = null
    private var checker: DebugChecker? = null

    private val configFile: File
        private get() = File(
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "debug_config.txt"
        )

    fun isDebugMode(): Boolean {
        // False until setChecker has been called; afterwards it reports the checker's
        // isConfigPresent, not isDebugEnabled.
        return if (checker == null) {
            false
        } else checker!!.isConfigPresent
    }

    fun writeDeviceId(devicesId: String) {
        val configFile = configFile
        if (!configFile.exists()) {
            // Exceptions from createNewFile are outside the try, so they reach the caller.
            configFile.createNewFile()
        }
        var bufferedWriter: BufferedWriter? = null
        try {
            bufferedWriter =
                BufferedWriter(OutputStreamWriter(FileOutputStream(configFile)))
            bufferedWriter.write(devicesId)
        } catch (ignored: Exception) {
        } finally {
            if (null != bufferedWriter) {
                bufferedWriter.close()
            }
        }
    }

    val isNotDebugMode: Boolean
        get() = if (checker == null) {
            true
        } else !checker!!.isDebugEnabled

    @Throws(IOException::class)
    fun readConfig(): String {
        var result = ""
        if (!TextUtils.isEmpty(cachedConfig)) {
            cachedConfig?.let {
                result = it
            }
        } else if (PermissionUtils.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val configFile: File = configFile
            if (configFile.exists()) {
                var reader: BufferedReader? = null
                try {
                    reader = BufferedReader(InputStreamReader(FileInputStream(configFile)))
                    val stringBuilder = StringBuilder()
                    var line: String? = reader.readLine()
                    // Stops at end of file, where readLine gives null, or at the first blank line;
                    // lines are joined with no separator, e.g. abc, def, a blank line, xyz yields
                    // abcdef.
                    while (!TextUtils.isEmpty(line)) {
                        stringBuilder.append(line)
                        line = reader.readLine()
                    }
                    result = stringBuilder.toString()
                } catch (ignored: Exception) {
                } finally {
                    if (null != reader) {
                        reader.close()
                    }
                }
            }
        }
        cachedConfig = result
        return result
    }

    fun setChecker(checker: DebugChecker) {
        this.checker = checker
    }

    interface DebugChecker {
        val isDebugEnabled: Boolean
        val isConfigPresent: Boolean
    }
}
