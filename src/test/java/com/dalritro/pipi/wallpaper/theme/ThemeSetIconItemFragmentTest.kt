/*
 * Checks that the theme "set icons" page pins launcher shortcuts, against a local content server
 * serving stub data. Before each test the server starts and its URL goes into a system property
 * for the network code. After each test the server stops and the property is cleared. Both tests
 * hand a theme to a fresh ThemeSetIconItemFragment and then call pinnedBySetIcons. That helper
 * hosts the fragment, waits for the test's readiness check, presses the install button and returns
 * the pinned shortcuts. One theme comes from the server's list; the other is built here with one
 * unreachable icon.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.pm.ShortcutManager
import android.content.pm.PackageInfo
import android.content.pm.ShortcutInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServer
import unnamed.ThemeListPresenter
import unnamed.ThemeListView
import java.io.File
import server.idleUntil

/** A theme from the content server's list: "set icons" pins a shortcut for its installed app, drawn with the theme's icon. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class ThemeSetIconItemFragmentTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        // The relative path resolves against the test's working directory.
        server = ContentServer.start(File("stubs/server/data"), 0)
        // This must be set before any request is made, so the presenter and fragment reach this
        // server.
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing it keeps later tests from reading the URL of a server that has stopped.
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }

    @Test
    fun setIconsPinsTheThemesShortcut() {
        // This stays null until the view callback delivers the first page, so the wait below ends
        // only when that has happened.
        var themes: ArrayList<ThemeBean>? = null
        ThemeListPresenter().attach(object : ThemeListView {
            override fun onListLoaded(list: ArrayList<ThemeBean>) { themes = list }
        }).loadPage(1, 20, "t1")
        idleUntil { themes != null }
        val theme = themes!!.first()
        val app = theme.apps!!.first()
        // The app must be installed in the package manager before the fragment is shown.
        install(app)

        val fragment = ThemeSetIconItemFragment().also { it.theme = theme }
        // single() fails if no shortcut, or more than one, was pinned.
        val pinned = pinnedBySetIcons(fragment) { fragment.adapter.data.any { it.select } }.single()
        // The id is the theme id followed by the package name; for example, id 301 and
        // "com.example.one" give "301com.example.one".
        assertEquals("${theme.id}${app.packageName}", pinned.id)
        assertEquals(app.label, pinned.shortLabel.toString())
        assertNotNull(pinned.icon)
    }

    @Test
    fun setIconsPinsTheLoadedIconsWhenOneFailsToLoad() {
        val fragment = ThemeSetIconItemFragment().also { it.theme = themeWithOneMissingIcon(server.baseUrl()) }
        // The page counts as ready only when both rows are selected. Only the app whose icon
        // loaded is pinned.
        val pinned = pinnedBySetIcons(fragment) { fragment.adapter.data.count { it.select } == 2 }
        assertEquals("301com.example.one", pinned.single().id)
    }
}

/**
 * Only a package name is registered, in Robolectric's shadow package manager.
 */
private fun install(app: AppInfoBean) =
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = app.packageName })

/** A theme of two installed apps; the content server has the first one's icon and not the second's. */
fun themeWithOneMissingIcon(baseUrl: String) = ThemeBean(id = 301, apps = arrayListOf(
    AppInfoBean("app-1", "com.example.one", 301, url = "$baseUrl/files/icon.png"),
    AppInfoBean("app-2", "com.example.two", 301, url = "$baseUrl/files/missing.png"))).also { it.apps!!.forEach(::install) }

/** The shortcuts pinned once a "set icons" page, shown in a host activity, is ready and its install button is pressed. */
fun pinnedBySetIcons(fragment: Fragment, ready: () -> Boolean): List<ShortcutInfo> {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // This is registered on the host activity before the fragment is added and the button pressed.
    ShortcutsManager.registerPinReceiver(activity)
    // commitNow attaches the fragment at once, so its view exists before the wait and click below.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    idleUntil(ready)
    fragment.requireView().findViewById<TextView>(R.id.tvInstallIcon).performClick()
    val shortcuts = activity.getSystemService(ShortcutManager::class.java)
    // Pinning can finish after the click returns, so this waits until a shortcut appears.
    idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
    return shortcuts.pinnedShortcuts
}
