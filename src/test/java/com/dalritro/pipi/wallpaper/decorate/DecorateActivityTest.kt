package com.dalritro.pipi.wallpaper.decorate

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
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
 * The decorate screen lists the server's wallpapers and a tap opens the decorate detail, whose "set" switches
 * the decoration on (DecorateControllerTest goes on from there: the detail can't inflate, DragProgressBar's colours are hidden).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class DecorateActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun listOpensDecorateDetail() {
        val act = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.listHomeTab)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DecorateDetailActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }
}
