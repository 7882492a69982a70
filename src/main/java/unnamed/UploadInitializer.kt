package unnamed

import android.content.Context
import com.pipi.wallpaper.networkv2.NetConfigHelper

/** Sets up the network for uploading made wallpapers and names the address a file is uploaded to. */
object UploadInitializer {

    @JvmStatic
    fun init(context: Context) {
        NetConfigHelper.init(context)
    }

    /** The upload address of [fileName] in the server folder [savePath]. */
    @JvmStatic
    fun getLocalPath(savePath: String, context: Context, fileName: String): String {
        return NetConfigHelper.urlOf(savePath.trimEnd('/') + "/" + fileName)
    }
}
