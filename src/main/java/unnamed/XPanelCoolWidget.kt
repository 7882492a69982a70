/*
 * Edits one widget type by keeping an `XPanelConfig` in memory and mirroring each change into
 * `XPanelCoolViewLogic`. The config starts from the widget code and is replaced in `setupViews` by
 * any parsed stored config. Colour and alpha setters update the config and then the view, and
 * `getConfigJson` serialises that config with Gson.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolWidget(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    private val logic = XPanelCoolViewLogic(entity)
    private var config = XPanelConfig.fromCode(entity.widgetCode)

    override fun setupViews(context: Context) {
        logic.bind(rootView, widgetConfig)
        logic.refresh()
        // If parsing returns null, the config built from the widget code is kept.
        widgetConfig.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        // Going through the overridden setters updates both the config and the view logic.
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getLayoutRes(configId: String): Int {
        return when (configId) {
            // Any unrecognised code falls back to the 22 preview layout.
            WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
            WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
            else -> R.layout.layout_widget_xpanel_cool_22_1_preview
        }
    }

    public override fun getEditConfigs(): List<EditConfig> {
        // Each editor is seeded with the current config value.
        return listOf<EditConfig>(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setAlpha(alpha: Int) {
        // The base class is updated first, then the config and the view logic.
        super.setAlpha(alpha)
        config.alpha = alpha
        logic.setAlpha(alpha)
    }

    override fun isSupported(widgetCode: String): Boolean {
        return true
    }
}
