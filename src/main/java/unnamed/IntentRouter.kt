package unnamed

import android.content.Intent
import android.net.Uri
import com.dalritro.pipi.wallpaper.base.constants.Tag

/** Reads the intent that launched the app: the deep link it carries, kept for the pages it names. */
object IntentRouter {
    @JvmStatic
    var launchUri: Uri? = null
        private set

    @JvmStatic
    fun handleIntent(intent: Intent?) {
        launchUri = intent?.data
        Tag.logWithDefaultTag(StringDecoder.decode("") + launchUri)
    }
}
