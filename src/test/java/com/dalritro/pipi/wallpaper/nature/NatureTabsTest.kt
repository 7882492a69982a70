package com.dalritro.pipi.wallpaper.nature

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    @Test
    fun magicListStopsScrolling() {
        // when its list stops, the magic tab reads the list's own grid to see whether the end is shown
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val magic = NatureMagicItemFragment.newInstance(null)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, magic).commitNow()
        val list = magic.requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic)
        list.smoothScrollBy(0, 10)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.scrollState)
    }
}
