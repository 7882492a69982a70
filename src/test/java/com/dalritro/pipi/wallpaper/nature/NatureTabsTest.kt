package com.dalritro.pipi.wallpaper.nature

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.magic.EffectsFragment
import com.google.android.material.tabs.TabLayout
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServer
import server.idleUntil
import server.layOut
import server.tabsAfterSecondLoad
import java.io.File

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

    /**
     * The skin's own first and second tabs (TabFactory.buildNatureTabs' wallpaper and effects tabs) and its avatar tab open
     * with the server's categories; the first two tabs' lists stop on hidden colours once their items are bound.
     */
    @Test
    @Config(application = MainApplication::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun skinTabsOpenWithTheirCategories() {
        val server = ContentServer.start(File("stubs/server/data"), 0) // here alone: the other tests run with no server
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        StartServices.start()
        // each tab in a host of its own, laid out by the test alone, so that one list's stop leaves the next tab alone
        fun open(tab: Fragment): View {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            return tab.requireView()
        }
        fun stop(tab: View) = assertThrows(StringIndexOutOfBoundsException::class.java) { idleUntil { layOut(tab); false } }
            .stackTrace.first { it.className.startsWith("com.dalritro") }.let { "${it.fileName}:${it.lineNumber}" }
        try {
            val avatar = open(NatureAvatarFragment()).findViewById<TabLayout>(R.id.tbCategory)
            idleUntil { avatar.tabCount > 0 }
            assertEquals(View.VISIBLE, avatar.getTabAt(0)!!.customView!!.findViewById<View>(R.id.vSelected).visibility)

            val wallpapers = open(NatureWallpaperFragment())
            val marks = (0..1).map { wallpapers.findViewById<TabLayout>(R.id.tbHome).getTabAt(it)!!.customView!!.findViewById<View>(R.id.vTabItem).visibility }
            assertEquals(listOf(View.VISIBLE, View.INVISIBLE), marks)
            assertEquals("NatureWallPaperListC2Adapter.kt:49", stop(wallpapers))

            val effects = open(EffectsFragment())
            assertEquals(2, effects.findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)
            // its two pages, the magic and the landing lists, load side by side: the first bound stops
            assertTrue(stop(effects) in setOf("MagicAdapter.kt:100", "LandingItemFragmenAdapter.kt:106"))
        } finally {
            server.stop()
            System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
        }
    }

    /** The home tab's categories loaded a second time give it the pages of the categories, not those added to the first ones. */
    @Test
    @Config(application = MainApplication::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun homeTabLoadsItsCategoriesAgainWithoutDuplicatePages() {
        val server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        StartServices.start()
        try {
            assertEquals(2, tabsAfterSecondLoad(NatureHomeFragment()).tabCount)
        } finally {
            server.stop()
            System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
        }
    }
}
