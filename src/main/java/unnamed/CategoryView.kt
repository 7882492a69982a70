/*
 * Callback contract through which a list of category beans is handed to a view.
 */
package unnamed

import unnamed.BaseView as BaseCallback

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import java.util.ArrayList

interface CategoryView : BaseCallback {

    fun showCategories(beans: ArrayList<CategoryBean>)
}
