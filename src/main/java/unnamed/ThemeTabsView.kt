/*
 * Callback that ThemePresenter hands the theme category tabs to, empty on failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** 主题页：展示主题分类标签 */
interface ThemeTabsView {
    fun showThemeTabs(data: ArrayList<ThemeTabBean>)
}
