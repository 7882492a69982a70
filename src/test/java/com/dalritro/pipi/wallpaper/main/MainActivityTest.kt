package com.dalritro.pipi.wallpaper.main

import android.os.Looper
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** MainActivity shows the bottom tabs TabFactory builds; a tab's click shows its fragment in the pager. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainActivityTest {

    @Test
    fun switchingATabShowsItsFragment() {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val bar = activity.findViewById<LinearLayout>(R.id.llMainTab)
        val fragments = activity.getFragments()
        assertEquals(fragments.size, bar.childCount)
        assertTrue(fragments[0].isResumed)

        val last = fragments.size - 1
        bar.getChildAt(last).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(last, pager.currentItem)
        assertEquals(last, MainActivity.getCurrentTab())
        assertTrue(fragments[last].isResumed)
        assertFalse(fragments[0].isResumed)
    }
}
