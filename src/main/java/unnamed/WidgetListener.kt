/*
 * Callback interface for the widget editing views. Every method has a default body that does
 * nothing or returns null, so an implementer overrides only the events it handles.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.ArrayList

interface WidgetListener {

    fun onAction() = Unit

    fun onToggleVisible(visible: Boolean) = Unit

    fun onSave() = Unit

    fun onDismiss() = Unit

    fun onClear() = Unit

    fun onReset() = Unit

    fun onNameChange(name: String) = Unit

    fun onSizeChange(size: Int) = Unit

    /**
     * Takes both dimensions, unlike onSizeChange, which passes a single Int.
     */
    fun onSizeChanged(width: Int, height: Int) = Unit

    fun onColorPick(color: ColorBean) = Unit

    fun onBackgroundChoose(choose: BackgroundColorChoose) = Unit

    fun onAppClick(app: QuickStartAppBean) = Unit

    fun onSourceSelect(source: SourceItem) = Unit

    fun onColumnNumChange(bean: IconColumnNumBean) = Unit

    /**
     * The default of null means no app list is supplied, so callers must handle null.
     */
    fun getAppList(): ArrayList<QuickStartAppBean>? = null

    fun onCornerChange(corner: EditConfig.IconCorner) = Unit

    fun onSelectIndex(index: Int) = Unit

    fun onTitleChange(title: String) = Unit

    fun onSwitchChange(checked: Boolean) = Unit

    fun onLockChange(clickable: Boolean) = Unit

    fun onColumnChange(column: Int) = Unit

    fun onRefresh() = Unit

}
