/*
 * View contract of the category tab: shows the loaded categories, and routes BaseView's loadView
 * codes to showNoNetView.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** 分类 tab 页：分类列表加载完成 / 无网络 */
interface CategoryListView : BaseView {
    fun showCategories(categories: ArrayList<CategoryBean>)

    fun showNoNetView(code: Int) {}

    override fun loadView(code: Int) = showNoNetView(code)
}
