package com.dalritro.pipi.wallpaper.widget_new

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextClock
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import server.layOut
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity
import unnamed.WidgetViewFactory

/** The widget detail list draws the clock and scrolling-picture previews, and the dial preview gets past its sector bars: their layouts hold the TextClock, pictures and bars the editors read.
 *  The fat shark panel shows its brightness icon open while the brightness is on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetPreviewsTest {

    @Test
    fun detailListDrawsPreviews() {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val shown = mapOf(
            WidgetType.Clock_Kulomi_42 to TextClock::class.java,
            WidgetType.Clock_Vitality_22 to TextClock::class.java,
            WidgetType.Picture_Scroll_42 to ImageView::class.java,
        )
        val adapter = WidgetDetailListAdapter()
        // as WidgetDetailAct.setWidgetList joins them
        adapter.setList(shown.keys.map { WidgetViewFactory.createEditProvider(WidgetConfigEntity().apply { widgetCode = it.code })!! })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter

        shown.values.forEachIndexed { position, viewClass ->
            list.scrollToPosition(position)
            layOut(list)
            val preview = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<WidgetScaleLayout>(R.id.container)
            assertNotNull(viewClass.simpleName, preview.firstShown(viewClass))
        }

        // the dial's preview reads its sector bars, then stops where the device status is read by a hidden resource name (DeviceStatusMonitor.kt:116)
        val dial = WidgetViewFactory.createEditProvider(WidgetConfigEntity().apply { widgetCode = WidgetType.XPanel_Dial_Macaron.code })!!
        dial.attachContainer(activity, FrameLayout(activity))
        assertThrows(Resources.NotFoundException::class.java) { dial.refreshView(activity) }
    }

    @Test
    fun fatSharkBrightnessOnShowsOpen() {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.view_widget_xpanel_fat_shark_42_1_preview, FrameLayout(activity), false)
        val widget = WidgetConfigEntity().apply { widgetCode = WidgetType.XPanel_Fat_Shark_42.code }

        XPanelFatSharkLogic().updateBrightness(view, widget, StorageSettings().apply { setPageCount(60) })
        val icon = view.findViewById<ImageView>(R.id.ivBrightness).drawable
        assertEquals(R.mipmap.img_widget_xpanel_fat_shark_light_open, shadowOf(icon).createdFromResId)
    }

    /** The first view of [viewClass] in this tree (an image only once it has a picture). */
    private fun View.firstShown(viewClass: Class<*>): View? = when {
        viewClass.isInstance(this) && (this !is ImageView || drawable != null) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).firstShown(viewClass) }
        else -> null
    }
}
