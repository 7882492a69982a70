package com.dalritro.pipi.wallpaper.nature

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Nature skin's tabs that TabFactory makes for the nature app type (home, avatar, mine): each opens.
 * (TabFactory picks them by an app type compared with a hidden string, so the test makes them as it would.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class NatureTabsTest {

    @Test
    fun eachTabOpens() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        listOf(NatureHomeFragment(), NatureAvatarFragment(), NatureMineFragment()).forEach {
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            assertNotNull(it.view)
        }
    }
}
