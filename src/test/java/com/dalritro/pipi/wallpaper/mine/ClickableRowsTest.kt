/*
 * Opens four screens under the real application, lays out each window and collects every shown
 * view with a click listener; any such view of zero width or height is reported by its resource
 * name, or its class name when it has no id.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServerRule
import server.layOut

/**
 * On MainApplication, every row, button and icon that the about, settings, feedback and text-lock screens answer a tap on
 * can be seen and tapped.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ClickableRowsTest {
    @get:Rule val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /**
     * Depth-first walk: a view counts when it has a click listener and isShown holds for it and
     * its ancestors, and its children are searched as well, so nested clickable views are each
     * listed.
     */
    private fun clickable(view: View): List<View> =
        (if (view.hasOnClickListeners() && view.isShown) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { clickable(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun clickableViewsHaveASize() {
        StartServices.start()
        for (cls in listOf(AboutAct::class.java, SettingsActivity::class.java, SuggestAct::class.java, TextLockMainActivity::class.java)) {
            val window = Robolectric.buildActivity(cls).setup().visible().get().window.decorView
            layOut(window)
            val noSize = clickable(window).filter { it.width == 0 || it.height == 0 }
                .map { if (it.id > 0) it.resources.getResourceEntryName(it.id) else it.javaClass.simpleName }
            assertEquals(cls.simpleName, emptyList<String>(), noSize)
        }
    }
}
