package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import java.util.ArrayList

interface CategoryView : BaseCallback {

    fun showCategories(beans: ArrayList<CategoryBean>)
}
