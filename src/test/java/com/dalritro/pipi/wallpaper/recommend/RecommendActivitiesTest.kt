/*
 * Opens DayRecommendActivity and PopularRecommendActivity on ContentServerRule's data and checks
 * what their lists bind. Each test idles until the load fills an adapter. The day test then lays
 * its lists out by hand, since findViewHolderForAdapterPosition returns holders only for laid-out
 * rows. A tap on a nested wallpaper records a DetailActivity start.
 */
package com.dalritro.pipi.wallpaper.recommend

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil

/** The day recommend lists the server's days with their wallpapers (a tap opens the detail); the popular recommend shows the first one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class RecommendActivitiesTest {
    @get:Rule
    val server = ContentServerRule()

    /**
     * Clearing after each test keeps that preference from changing the next test's page.
     */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the popular page writes a preference

    @Test
    fun daysShowTheirWallpapersAndATapOpensTheDetail() {
        val day = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        val days = day.findViewById<RecyclerView>(R.id.timeRecyclerView)
        // Waits until at least two days are bound; a missing adapter counts as zero.
        idleUntil { (days.adapter?.itemCount ?: 0) > 1 }
        // A raw 1080 is a measure spec of size 1080 in UNSPECIFIED mode, since that mode's bits
        // are zero; layout then creates holders for the rows shown.
        days.measure(1080, 1920); days.layout(0, 0, 1080, 1920)
        val today = days.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("day-1", today.findViewById<TextView>(R.id.tvDesCur).text.toString())
        val wallpapers = today.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        // The nested list gets the same layout, so its first row has a holder to click.
        wallpapers.measure(1080, 1920); wallpapers.layout(0, 0, 1080, 1920)
        assertEquals(2, wallpapers.adapter!!.itemCount)
        wallpapers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(day).nextStartedActivity.component!!.className)
    }

    @Test
    fun popularShowsTheFirstWallpaper() {
        val popular = Robolectric.buildActivity(PopularRecommendActivity::class.java).setup().get()
        val list = popular.findViewById<RecyclerView>(R.id.popularRecyclerView)
        // BaseQuickAdapter's data is the list it binds; star projections are enough because each
        // item is cast below.
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        idleUntil { adapter.data.isNotEmpty() }
        assertEquals(listOf("video-1"), adapter.data.map { (it as WallPaperBean).wallpaperName })
    }
}
