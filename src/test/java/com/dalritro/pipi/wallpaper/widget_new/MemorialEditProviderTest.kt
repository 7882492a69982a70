package com.dalritro.pipi.wallpaper.widget_new

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.WidgetConfigEntity

/** Editing a memorial-day widget's text redraws its preview and goes into the config that is saved. */
@RunWith(RobolectricTestRunner::class)
class MemorialEditProviderTest {

    @Test
    fun editedTextShowsInPreviewAndConfig() {
        // MainApplication binds the pet service; Robolectric connects it with a null name and binder, which
        // PetManager's connection takes as non-null: let that one fail first
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = MemorialEditProvider(WidgetConfigEntity().apply { widgetCode = WidgetType.Memorial_Cute_Rabbit_22.code })
        provider.attachContainer(activity, FrameLayout(activity))
        provider.setupViews(activity)

        provider.getEditConfigs().filterIsInstance<EditConfig.CustomText>().single().text = "Anna"
        provider.saveCustomText()

        assertTrue(provider.rootView.findViewById<TextView>(R.id.tvTitle).text.startsWith("Anna"))
        assertEquals("Anna", provider.getEditedConfig().parseConfig(com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig::class.java)!!.text.text)
    }
}
