/*
 * Shows a category-tabbed screen in which each tab holds a MagicItemFragment. initListeners asks
 * HomePresenter for categories, passing 3. The presenter answers through the CategoryListView
 * callbacks: showCategories passes the list to the base class's loadCategories, and showNoNetView
 * switches to the no-network view.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryListView
import unnamed.StringDecoder

class MagicActivity : BaseTabActivity(), CategoryListView {
    /**
     * Lazy, so the presenter is only created when initListeners first uses it.
     */
    val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_magic2
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")

    }

    override fun initListeners() {
        homePresenter.loadCategories(3)
    }

    override fun createFragment(categoryBean: CategoryBean): BaseFragment {
        return MagicItemFragment(categoryBean)
    }

    override fun createDefaultFragment(categoryBean: CategoryBean): BaseFragment {
        return MagicItemFragment(categoryBean)
    }

    /**
     * Every error code leads to the same no-network view.
     */
    override fun showNoNetView(errorResult: Int) {
        showNoNetwork()
    }

    override fun showCategories(categoriesBeans: ArrayList<CategoryBean>) {
        loadCategories(categoriesBeans)
        // The more-options icon is hidden when there are four or fewer categories, for example 3.
        if (categories.size <= 4) {
            findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }
}
