/*
 * Gives the editor the stored config JSON unchanged and an empty list of edit items, so this
 * widget offers nothing to edit.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import com.melvalia.ydzmbz.R


/**
 * 符签与圣诞图片小组件编辑 Provider：图案固定，没有编辑项，与 ChristmasSpellAdapter 同用一个布局
 */
class CreativitySpellEditProvider(widgetConfig: WidgetConfigEntity) : BaseEditProvider(widgetConfig) {

    override fun getConfigJson(): String = widgetConfig.configJson

    /**
     * widgetCode is ignored, so every code gets this one layout.
     */
    override fun getLayoutRes(widgetCode: String): Int = R.layout.layout_widget_custom_remote_temple_22

    override fun getEditConfigs(): List<EditConfig> = emptyList()
}
