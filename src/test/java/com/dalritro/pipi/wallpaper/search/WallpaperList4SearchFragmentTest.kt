package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import java.io.File
import server.idleUntil

/**
 * The search screen's result list (SearchActivity itself stops at SearchActivity.kt:247, Color.parseColor of a hidden colour):
 * with no keyword it asks nothing; a keyword fills it with the server's wallpapers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication's pet-service binding fails under Robolectric (PetManager gets a null binder)
class WallpaperList4SearchFragmentTest {

    @get:Rule
    val server = ContentServerRule()

    @Test
    fun noKeywordAsksNothingAndAKeywordShowsTheResults() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = WallpaperList4SearchFragment().withSourceType(1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, results).commitNow()
        results.search("")
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(results.adapter!!.data.isEmpty())

        results.search("sky")
        idleUntil { results.adapter!!.data.isNotEmpty() }
        val served = File("stubs/server/data/postSearch.json").readText().split("\"wallpaperName\"").size - 1
        assertEquals(served, results.adapter!!.data.filterIsInstance<WallPaperBean>().count { it.wallpaperName.isNotEmpty() })
    }
}
