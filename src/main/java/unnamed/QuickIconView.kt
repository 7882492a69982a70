/*
 * Lets the screen update or clear the entry at a list position.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** 自定义快捷图标页：列表中某一项被修改或清空 */
interface QuickIconView {
    fun updateQuickBean(pos: Int, bean: CustomizeQuickBean)

    fun resetBean(pos: Int)
}
