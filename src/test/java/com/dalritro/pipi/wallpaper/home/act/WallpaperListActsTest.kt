package com.dalritro.pipi.wallpaper.home.act

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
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

/** The 4K list (the server's feed) and the charging-animation list (its batch) show their wallpapers; a tap opens the detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class WallpaperListActsTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screen's hidden preference keys are all ""

    @Test
    fun listsShowTheServersWallpapersAndATapOpensTheDetail() {
        listOf(WallPaperList44KActivity::class.java, Wallpaper4ChargeActivity::class.java).forEach {
            val act: BaseActivity = Robolectric.buildActivity(it).setup().get()
            val list = act.findViewById<RecyclerView>(R.id.listWallPaperListAct)
            val adapter = list.adapter as WallPaperListAdapter
            idleUntil { adapter.data.isNotEmpty() }
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            assertEquals(it.simpleName, 5, adapter.data.count { bean -> bean.type == 0 })
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertEquals(DetailActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        }
    }
}
