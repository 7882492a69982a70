package com.dalritro.pipi.wallpaper.widget_new

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import server.layOut

/** In the widget detail screen's edit mode, add-to-desktop saves the grid cell the user has just changed. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetDetailActTest {

    @Test
    fun addToDesktopSavesTheLastGridEdit() {
        StartServices.start()
        // no extras: the mode reads as edit (its hidden name is the empty one); not made visible, see WidgetFragmentTest
        val act = Robolectric.buildActivity(WidgetDetailAct::class.java).create().start().resume().get()
        act.setWidgetList(listOf(WidgetInfoBean(widgetCode = WidgetType.Quick_Start_Grid_22.code))) // as the server's list arrives
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        layOut(list)
        // a swipe comes to rest on the widget, which becomes the current one (the detached list runs no animation)
        list.smoothScrollBy(1, 0)
        list.stopScroll()
        val grid = act.widgetList[0] as QuickStartGridProvider
        grid.setQuickStartApp(QuickStartAppBean("com.example.maps", "Maps")) // the app picked for the selected cell

        act.dispatch(1) // add to desktop, as handleWidgetClick passes it on
        // the config handed to the presenter to save and pin is the editor's own
        assertEquals("com.example.maps", grid.widgetConfig.parseConfig(QuickStartGridConfig::class.java)!!.appList[0].appPackName)
    }
}
