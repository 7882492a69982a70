package com.dalritro.pipi.wallpaper.widget_new

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomTextInputView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.MemorialDaySettingView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.WidgetConfigEntity

/** Typing a memorial-day widget's text redraws its preview and goes into the config that is saved; an emptied field is kept empty.
 *  A monthly day already past this month counts down to next month. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MemorialEditProviderTest {

    @Test
    fun typedTextShowsInPreviewAndConfig() {
        val (activity, provider) = rabbitProvider()
        // the edit panel's text field, joined to the provider as WidgetDetailConfigLayout joins them (the panel
        // itself can't be built: SpecialEffectsSelectView parses a hidden colour)
        val field = CustomTextInputView(activity)
        field.setCustomText(provider.getEditConfigs().filterIsInstance<EditConfig.CustomText>().single())
        field.setListener(object : CustomTextInputView.OnCustomTextListener {
            override fun onCustomTextChanged(text: EditConfig.CustomText) = provider.saveCustomText()
        })
        val input = field.findViewById<EditText>(R.id.etInput)
        val title = provider.rootView.findViewById<TextView>(R.id.tvTitle)

        input.setText("Anna")
        assertTrue(title.text.startsWith("Anna"))
        assertEquals("Anna", provider.getEditedConfig().parseConfig(MemorialDayConfig::class.java)!!.text.text)

        // nothing puts a default back: the title keeps only its (hidden) sign and the saved text is empty
        input.setText("")
        assertEquals("", title.text.toString())
        assertEquals("", provider.getEditedConfig().parseConfig(MemorialDayConfig::class.java)!!.text.text)
    }

    @Test
    fun monthlyDayPastCountsToNextMonth() {
        val (activity, provider) = rabbitProvider()
        // the date panel, joined as WidgetDetailConfigLayout joins it; the picked date is yesterday
        val setting = provider.getEditConfigs().filterIsInstance<EditConfig.MemorialDaySetting>().single()
        setting.time = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        val panel = MemorialDaySettingView(activity)
        panel.bindSetting(setting)
        panel.listener = object : MemorialDaySettingView.ChangeListener {
            override fun onDataChanged() = provider.saveMemorialDay()
        }

        panel.findViewById<RadioButton>(R.id.rbPreMonth).performClick()
        val days = provider.rootView.findViewById<TextView>(R.id.tvDayNumber).text.toString().toInt()
        assertTrue("$days", days in 27..31)
    }

    /** A memorial-day widget's editor on a plain activity, with the app's services up. */
    private fun rabbitProvider(): Pair<FragmentActivity, MemorialEditProvider> {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = MemorialEditProvider(WidgetConfigEntity().apply { widgetCode = WidgetType.Memorial_Cute_Rabbit_22.code })
        provider.attachContainer(activity, FrameLayout(activity))
        provider.setupViews(activity)
        return activity to provider
    }
}
