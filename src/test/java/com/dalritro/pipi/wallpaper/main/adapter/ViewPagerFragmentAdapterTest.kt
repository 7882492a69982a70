/*
 * Checks that ViewPagerFragmentAdapter, given two fragments through replaceFragments, reports two
 * pages and hands the selected page to its fragment: the first fragment is added once the main
 * looper runs, and the second is resumed after the pager moves to page 1.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class ViewPagerFragmentAdapterTest {

    @Test
    fun pagerShowsTheFragmentOfTheSelectedTab() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val first = Fragment()
        val second = Fragment()
        val pager = ViewPager2(activity)
        activity.setContentView(pager)
        pager.adapter = ViewPagerFragmentAdapter(activity).replaceFragments(listOf(first, second))
        // Fragment transactions for the pages run as posted work, so the main looper must be idled
        // before the fragment states are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, pager.adapter!!.itemCount)
        assertTrue(first.isAdded)

        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isResumed)
    }
}
