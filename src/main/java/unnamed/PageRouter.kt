package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity

/**
 * Opens the page a push, a widget or the status bar names by its [PageTag] id. A page opened this
 * way is marked, so that leaving it goes back to the main screen.
 */
object PageRouter {
    private val EXTRA_ROUTED = StringDecoder.decode("")

    /** The intent of the page with this id; the main screen for a page it cannot open directly. */
    @JvmStatic
    fun buildIntent(context: Context, pageId: Int): Intent {
        val target = when (PageTagHelper.fromId(pageId)) {
            PageTag.DAY_RECOMMEND -> DayRecommendActivity::class.java
            PageTag.TRANSPARENT -> TransparentActivity::class.java
            PageTag.SUBJECT -> HotSubjectWallpaperListAct::class.java
            else -> MainActivity::class.java
        }
        val intent = Intent(context, target)
        if (target != MainActivity::class.java) {
            intent.putExtra(EXTRA_ROUTED, true)
        }
        return intent
    }

    /** Whether the page of this intent was opened by the router, so leaving it goes to the main screen. */
    @JvmStatic
    fun shouldRouteToMain(intent: Intent?): Boolean =
        intent?.getBooleanExtra(EXTRA_ROUTED, false) ?: false
}
