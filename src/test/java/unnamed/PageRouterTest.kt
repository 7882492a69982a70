package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class PageRouterTest {

    private fun openFromPush(targetPage: Int): String? {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val push = Intent().putExtra(StringDecoder.decode(""), "{\"targetPage\":$targetPage}")
        PushNotificationCustomManager.openTargetPage(activity, push)
        return shadowOf(activity).nextStartedActivity.component?.className
    }

    /** A push names its page by the PageTag id: PageRouter opens that page's screen; a page it can't open directly gives the main screen. */
    @Test
    fun pushOpensTheScreenOfItsPageTag() {
        assertEquals(TransparentActivity::class.java.name, openFromPush(PageTag.TRANSPARENT.id))
        assertEquals(DayRecommendActivity::class.java.name, openFromPush(PageTag.DAY_RECOMMEND.id))
        assertEquals(MainActivity::class.java.name, openFromPush(PageTag.SEARCH.id))
    }
}
