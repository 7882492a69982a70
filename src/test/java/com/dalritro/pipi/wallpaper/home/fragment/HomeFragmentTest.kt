/*
 * Drives HomeFragment against the content server. In the first test, StartServices.start runs,
 * then the fragment is added to a bare FragmentActivity. The test waits until its ViewPager2 has
 * pages, then clicks each entry in the first page's WallpaperListFragment header and reads which
 * activity it started. The second test checks that loading the categories a second time replaces
 * the pages. It uses pagerAfterRetry for the home tab, and startOnEditedData with a rewritten
 * category file for InteractFragment. Afterwards it points the server URL property back at the
 * rule's server.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServerRule
import server.idleUntil
import server.layOut
import server.pagerAfterRetry
import server.startOnEditedData
import server.tabsAfterSecondLoad
import com.pipi.wallpaper.networkv2.NetConfigHelper
import java.io.File

/** The home tab's first category (the server's default one) heads its list with the home entries; each opens its screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    /**
     * Gives each test a new directory for the edited copy of the server data.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun firstTabHeaderOpensTheHomeEntries() {
        StartServices.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        val pager = host.findViewById<ViewPager2>(R.id.vpHome)
        // Pages exist once the adapter reports items; the layout that follows is what makes the
        // first page's fragment and its header.
        idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        layOut(pager)
        // The page fragments are looked up in each top-level fragment's child manager. first()
        // takes the first tab's list and throws if no page was created.
        val first = host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<WallpaperListFragment>().first()
        val header = first.adapter.headerLayout!!

        // Each header image is paired with the activity its click must start. nextStartedActivity
        // removes one intent per call, so each assertion sees only the start from that click; a
        // click that starts nothing gives null and fails.
        mapOf(R.id.imgHomeTextLock to TextLockMainActivity::class.java, R.id.imgHomeDesktopIsland to DesktopIslandMainActivity::class.java,
            R.id.imgHomeBell to WebViewActivity::class.java, R.id.imgHomeVideoCommunity to VideoCommunityListAct::class.java,
            R.id.imgHomeTransparent to TransparentActivity::class.java, R.id.imgHomeDecorate to DecorateActivity::class.java,
            R.id.imgHomePet to PetAct::class.java, R.id.imgHomeSubject to HotSubjectWallpaperListAct::class.java,
            R.id.imgHomeAvatar to AvatarAct::class.java, R.id.imgHomeRecommend to DayRecommendActivity::class.java,
            R.id.imgHomeQRCode to QRCodeWpListActivity::class.java
        ).forEach { (id, screen) ->
            header.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(host).nextStartedActivity?.component?.className)
        }
    }

    /**
     * Categories loaded a second time (the no-network panel's retry) give the home tab the pages of the categories, not
     * those added to the first ones; the interact tab, whose panel's retry loads them again too, likewise.
     */
    @Test
    fun secondCategoryLoadReplacesThePages() {
        StartServices.start()
        // Two pages is the count from a single load; if a retry's pages were added to the first
        // load's pages, the count would be higher.
        assertEquals(2, pagerAfterRetry(HomeFragment()).adapter!!.itemCount)

        // the interact tab keeps the categories of its kinds (a gravity and a touch one here)
        val edited = startOnEditedData(folder.newFolder()) {
            // The rewritten category file holds two categories with wallpaperType 2 and 6, so the
            // interact tab is expected to end with two pages.
            File(it, "requestCategories.json").writeText("""{"": [{"id": 1, "name": "c1", "wallpaperType": 2}, {"id": 2, "name": "c2", "wallpaperType": 6}]}""")
        }
        // The finally block stops the edited server and restores the server URL property even when
        // an assertion fails, so later tests reach the rule's server.
        try {
            val interact = InteractFragment()
            tabsAfterSecondLoad(interact)
            assertEquals(2, interact.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)
        } finally {
            edited.stop()
            System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.server.baseUrl())
        }
    }
}
