package server

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import unnamed.CategoryListView
import java.io.File

/** Starts the content server stand-in on a free loopback port for a test and points the app at it. */
class ContentServerRule : ExternalResource() {
    lateinit var server: ContentServer

    override fun before() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
    }

    override fun after() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }
}

/** Starts the content server stand-in on a copy of its data in [folder] that [edit] changes, and points the app at it. */
fun startOnEditedData(folder: File, edit: (File) -> Unit): ContentServer {
    File("stubs/server/data").copyRecursively(folder)
    edit(folder)
    return ContentServer.start(folder, 0).also { System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, it.baseUrl()) }
}

/** Measures and lays [view] out on a 1080x1920 screen, so that a list or pager binds its visible items. */
fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
}

/** Runs the main looper until [done] (the server's answer has arrived on it), for at most ten seconds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * The list of a tab screen's first category: the categories arrive from the server, one layout of the pager puts
 * the first category's list in, and its items arrive.
 */
fun firstTabList(act: Activity, listId: Int): RecyclerView {
    val pager = act.findViewById<ViewPager2>(R.id.baseTabViewPager)
    idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
    layOut(pager)
    idleUntil { (act.findViewById<RecyclerView>(listId)?.adapter?.itemCount ?: 0) > 0 }
    return act.findViewById(listId)
}

/** Puts [tab] in a host that is not made visible (its pages are not put in) and waits for its categories' pages. */
private fun <T : Fragment> openTab(tab: T): T = tab.also {
    val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
    idleUntil { (tab.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter?.itemCount ?: 0) > 0 }
}

/** The pager of [tab] once its no-network panel's retry has loaded its categories again. */
fun <T> pagerAfterRetry(tab: T): ViewPager2 where T : Fragment, T : CategoryListView {
    openTab(tab).showNoNetView(0)
    val retry = tab.requireView().findViewById<View>(R.id.clNoNetRoot)
    retry.performClick()
    idleUntil { retry.visibility == View.GONE }
    return tab.requireView().findViewById(R.id.vpHome)
}

/** The tabs of [tab] once it has loaded its categories a second time (initListener) and labelled them anew. */
fun tabsAfterSecondLoad(tab: BaseFragment): TabLayout {
    val tabs = openTab(tab).requireView().findViewById<TabLayout>(R.id.tbHome)
    idleUntil { tabs.tabCount > 0 }
    val firstLabel = tabs.getTabAt(0)!!.customView
    tab.initListener()
    idleUntil { tabs.getTabAt(0)?.customView !== firstLabel }
    return tabs
}
