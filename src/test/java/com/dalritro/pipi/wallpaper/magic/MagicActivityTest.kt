package com.dalritro.pipi.wallpaper.magic

import android.content.ComponentName
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServerRule
import com.dalritro.pipi.wallpaper.AppWithDownloader
import server.firstTabList
import server.idleUntil
import server.pagerAfterRetry
import unnamed.ShadowWallpaperManagerNoLive
import unnamed.StringDecoder

/**
 * The magic list shows the server's magic wallpapers; an item opens its preview, which downloads the picture and
 * its material; "set" asks Android to make the magic wallpaper service the live wallpaper.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// its own sandbox (instrumentedPackages): where Robolectric's own WallpaperManager shadow was tried, the class can't be used again
@Config(shadows = [ShadowWallpaperManagerNoLive::class], instrumentedPackages = ["com.dalritro.pipi.wallpaper.magic.core"])
class MagicActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @get:Rule
    val started = AppWithDownloader()

    @After
    fun adsBackOn() = AdManager.enableAd()

    @Test
    fun listOpensPreviewAndSetAsksForTheMagicService() {
        // not made visible: a row can't be drawn (the adapter's placeholder colours are hidden strings)
        val act = Robolectric.buildActivity(MagicActivity::class.java).create().start().postCreate(null).resume().get()
        val adapter = firstTabList(act, R.id.recyclerViewMagic).adapter as MagicAdapter
        val data = adapter.data
        val position = data.indexOfFirst { it is MagicBean && it.itemType == 0 }
        assertEquals(301, (data[position] as MagicBean).id)
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(act), position)
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(MagicPreviewActicity::class.java.name, intent.component?.className)

        val preview = Robolectric.buildActivity(MagicPreviewActicity::class.java, intent).setup().get()
        val set = preview.findViewById<View>(R.id.magicSetWallpaper)
        idleUntil { set.isEnabled }

        AdManager.disableAd() // as the launch does when the server turns ads off (with ads, set waits for a rewarded ad)
        set.performClick()
        val live = shadowOf(preview).nextStartedActivity
        assertEquals(ComponentName(preview, MagicService::class.java), live.getParcelableExtra<ComponentName>(StringDecoder.decode("")))
    }

    @Test
    fun retryLoadsTheCategoriesAgainWithoutDuplicatePages() {
        // the server's two categories; the no-network panel's retry asks for them again
        val act = Robolectric.buildActivity(MagicActivity::class.java).create().start().postCreate(null).resume().get()
        val pager = act.findViewById<ViewPager2>(R.id.baseTabViewPager)
        idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        act.showNoNetwork()
        act.findViewById<View>(R.id.baseTabNoNetRoot).performClick()
        idleUntil { act.findViewById<View>(R.id.baseTabNoNetRoot).visibility == View.GONE }
        assertEquals(2, pager.adapter!!.itemCount)

        assertEquals(2, pagerAfterRetry(MagicFragment()).adapter!!.itemCount)
    }
}
