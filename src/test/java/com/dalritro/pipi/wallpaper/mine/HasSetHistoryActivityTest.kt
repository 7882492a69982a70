/*
 * Hosts the set history's gravity tab in a bare activity, waits for its list, then posts a like
 * event for the first wallpaper and checks that no subscriber threw.
 */
package com.dalritro.pipi.wallpaper.mine

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.StartServices
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServerRule
import server.idleUntil
import unnamed.WallpaperStatusEvent

/** The set history's 4D tab (gravity wallpapers) takes a wallpaper's collect or like news without failing. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HasSetHistoryActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun gravityTabTakesAWallpaperStatusEvent() {
        StartServices.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val tab = HasSetGravityWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The event must name a wallpaper the tab holds, so the test waits until the adapter has
        // at least one.
        idleUntil { tab.adapter.data.isNotEmpty() }

        val failures = mutableListOf<Throwable>()
        // EventBus catches an exception thrown by a subscriber and posts a
        // SubscriberExceptionEvent instead of rethrowing it; this object gathers those so the post
        // below can be checked.
        val watcher = object {
            @Subscribe
            fun onFailure(event: SubscriberExceptionEvent) { failures += event.throwable }
        }
        EventBus.getDefault().register(watcher)
        try {
            EventBus.getDefault().post(WallpaperStatusEvent(tab.adapter.data[0].id, isLike = true))
        } finally {
            // Unregistered in finally so the watcher does not stay on the shared default bus after
            // this test.
            EventBus.getDefault().unregister(watcher)
        }
        assertEquals(emptyList<Throwable>(), failures)
    }
}
