package com.dalritro.pipi.wallpaper.make.history

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil
import server.startOnEditedData
import java.io.File

/** The made magic wallpapers: the maker's magic bean arrives, then the list of magic wallpapers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class MakeHistoryMagicFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    @get:Rule
    val tmp = TemporaryFolder()

    /** An answer that holds no magic bean: the list that follows is shown with its own elements. */
    @Test
    fun listArrivesAfterAnAnswerWithoutMagicBean() {
        val edited = startOnEditedData(tmp.newFolder("data")) {
            File(it, "requestMagicBean.json").writeText("{}")
            File(it, "requestMagicByTag.json").copyTo(File(it, "requestMagicList.json"))
        }
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
            val fragment = MakeHistoryMagicFragment()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter as MagicAdapter
            idleUntil { adapter.data.any { it is MagicBean && it.itemType == 0 } }
            val magic = adapter.data.filterIsInstance<MagicBean>().first { it.itemType == 0 }
            assertEquals(listOf(301, "m1"), listOf(magic.id, magic.elementGroup.single().materialNo))
        } finally {
            edited.stop()
        }
    }
}
