package unnamed

import android.content.Context
import android.content.Intent

/**
 * The status-bar and widget entries into the app: an entry opens the app's launcher, marked so that
 * the launcher then opens the page the entry names.
 */
object StatusBarHelper {
    private val EXTRA_FROM_STATUS_BAR = StringDecoder.decode("")

    /** An intent to the app's launcher from a status-bar or widget entry. */
    @JvmStatic
    fun createIntent(context: Context): Intent {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        intent.putExtra(EXTRA_FROM_STATUS_BAR, true)
        return intent
    }

    private var appContext: Context? = null

    /** Called at the app's start: keeps the application context for the status-bar entry. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun isStatusBarIntent(intent: Intent?): Boolean =
        intent?.getBooleanExtra(EXTRA_FROM_STATUS_BAR, false) ?: false
}
