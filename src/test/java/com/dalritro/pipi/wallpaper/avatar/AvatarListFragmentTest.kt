package com.dalritro.pipi.wallpaper.avatar

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ContentServerRule
import server.idleUntil
import unnamed.AvatarActionPresenter

/**
 * An avatar category lists the server's avatars; a tap opens the download dialog.
 * (AvatarFragment, which holds these lists, stops on its second tab: Color.parseColor of a hidden colour, AvatarFragment.kt:130.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class AvatarListFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screen's hidden preference keys are all ""

    @Test
    fun avatarsShowAndATapOpensTheDownloadDialog() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = AvatarListFragment().apply { category = CategoryBean().apply { id = 7; name = "a1" }; callback = AvatarActionPresenter() }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvAvatar)
        val adapter = list.adapter as AvatarListAdapter
        idleUntil { adapter.data.isNotEmpty() }
        assertEquals(listOf(701), adapter.data.map { it.id })
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnDownload))
    }
}
