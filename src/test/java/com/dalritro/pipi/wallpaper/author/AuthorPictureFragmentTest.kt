package com.dalritro.pipi.wallpaper.author

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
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

/**
 * An author's pictures tab receives the server's wallpapers by the author's name. AuthorUserInfoActivity stops in
 * initViews (its tabs' colours are Color.parseColor of hidden strings), and the items in AuthorAdapter.kt:19 (the same).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class AuthorPictureFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screen's hidden preference keys are all ""

    @Test
    fun picturesArrive() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = AuthorPictureFragment("stand-in")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val stop = runCatching { idleUntil { adapter.data.isNotEmpty() } }.exceptionOrNull()!!
        assertEquals(5, adapter.data.size)
        assertEquals(AuthorAdapter::class.java.name, stop.stackTrace.first { it.methodName == "convert" }.className)
    }
}
