/*
 * Callback that gets one page of themes from ThemeListPresenter, empty when the request failed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** 主题列表：展示一页主题 */
interface ThemeListView {
    fun onListLoaded(list: ArrayList<ThemeBean>)
}
