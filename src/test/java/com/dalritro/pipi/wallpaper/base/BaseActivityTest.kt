package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.PageRouter

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class BaseActivityTest {

    /** A page that a push or a widget opened through PageRouter returns to the main screen when left; a page opened plainly just closes. */
    @Test
    fun routedPageGoesBackToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val routed = PageRouter.buildIntent(app, PageTag.SUBJECT.id).setClass(app, Course4DecorateAct::class.java)
        val page = Robolectric.buildActivity(Course4DecorateAct::class.java, routed).setup().get()
        assertTrue(BaseActivity.top() === page)
        page.onBackPressed()
        assertTrue(page.isFinishing)
        assertEquals("com.dalritro.pipi.wallpaper.main.MainActivity", shadowOf(page).nextStartedActivity.component?.className)

        val plain = Robolectric.buildActivity(Course4DecorateAct::class.java).setup().get()
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
        assertNull(shadowOf(plain).nextStartedActivity)
    }
}
