package com.dalritro.pipi.wallpaper.keywords

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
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
 * A home keyword opens its page, which receives the server's wallpapers of that keyword. (Its items stop binding:
 * MakeHistoryAdapter.kt:30, Color.parseColor of a hidden colour, so no item can be tapped.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class KeywordsActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screen's hidden preference keys are all ""

    @Test
    fun keywordPageReceivesItsWallpapers() {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KeywordsActivity.start(home, KeyWordsBean().apply { id = 1; wd = "sky" })
        // created only: once shown, its items stop binding (see above)
        val page = Robolectric.buildActivity(KeywordsActivity::class.java, shadowOf(home).nextStartedActivity).create().get()
        val adapter = page.findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter as BaseQuickAdapter<*, *>
        idleUntil { adapter.data.isNotEmpty() }
        assertEquals(5, adapter.data.size)
    }
}
