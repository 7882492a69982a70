/*
 * Called when the user picks an app for the quick-start widget.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/**
 * 快捷启动小组件中选中了某个应用
 */
interface QuickStartAppSelectListener {
    fun onQuickStartAppSelected(bean: QuickStartAppBean)
}
