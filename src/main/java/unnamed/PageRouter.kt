package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * Opens the page a push, a widget or the status bar names by its [PageTag] id. A page opened this
 * way is marked, so that leaving it goes back to the main screen. The pages are named by class name:
 * every screen's base class routes back through here, so the router must not need the screens to build.
 */
object PageRouter {
    private val EXTRA_ROUTED = StringDecoder.decode("")
    private const val MAIN_ACTIVITY = "com.dalritro.pipi.wallpaper.main.MainActivity"

    /** The intent of the page with this id; the main screen for a page it cannot open directly. */
    @JvmStatic
    fun buildIntent(context: Context, pageId: Int): Intent {
        val target = when (PageTagHelper.fromId(pageId)) {
            PageTag.DAY_RECOMMEND -> "com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity"
            PageTag.TRANSPARENT -> "com.dalritro.pipi.wallpaper.transparent.TransparentActivity"
            PageTag.SUBJECT -> "com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct"
            else -> MAIN_ACTIVITY
        }
        val intent = Intent().setClassName(context, target)
        if (target != MAIN_ACTIVITY) {
            intent.putExtra(EXTRA_ROUTED, true)
        }
        return intent
    }

    /** Whether the page of this intent was opened by the router, so leaving it goes to the main screen. */
    @JvmStatic
    fun shouldRouteToMain(intent: Intent?): Boolean =
        intent?.getBooleanExtra(EXTRA_ROUTED, false) ?: false
}
