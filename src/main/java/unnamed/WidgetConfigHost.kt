/*
 * Declares what a widget configuration host exposes: reading and replacing its WidgetConfigEntity,
 * its default config, the list of edit configs, and setters for name, code, theme and background
 * alpha.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig as WidgetConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme

import java.util.ArrayList

interface WidgetConfigHost {

    fun getConfig(): WidgetConfigEntity

    fun setConfig(config: WidgetConfigEntity)

    fun getWidgetConfigs(): ArrayList<WidgetConfig>

    fun setWidgetName(widgetName: String)

    fun setWidgetCode(widgetCode: String)

    fun getDefaultConfig(): WidgetConfigEntity

    fun setTheme(theme: WidgetTheme)

    fun setBgAlpha(alpha: Float)
}
