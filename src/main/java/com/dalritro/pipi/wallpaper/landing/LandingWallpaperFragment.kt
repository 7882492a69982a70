/*
 * Shows wallpaper categories as tabs, each backed by a LandingItemFragment built from its
 * CategoryBean. initListener asks HomePresenter for categories with the argument 4, and the list
 * comes back through showCategories, which passes it to updateCategories and hides the
 * more-options icon when there are four or fewer. configureTab inflates a custom view for each
 * category tab. The selected and unselected callbacks swap that view between a selected background
 * with white text and another background with black text.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryListView

class LandingWallpaperFragment : BaseTabFragment(), CategoryListView {
    /**
     * Built on first access, which happens in initListener, and given this fragment as its
     * constructor argument.
     */
    private val homePresenter by lazy { HomePresenter(this) }

    override fun configureTab(tab: TabLayout.Tab, i: Int) {
          // Tab positions past the end of categories get no custom view, so the two selection
          // callbacks below leave them unstyled.
          if (i<categories.size){
              val categoryName = categories[i].name

              tab.customView =   LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)?.apply {

                  findViewById<TextView>(R.id.tvTabItem)?.text = categoryName

                  tag = i
                  // Only index 0 is styled here, because no selection callback has run yet when
                  // the tabs are first built.
                  if (i==0){

                      // the first tab starts out in the selected style
                      findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                      findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                          ContextCompat.getColor(
                          requireContext(),
                          R.color.white
                      ))
                  }
              }
          }
    }

    override fun createFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun createLazyFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout
    }

    /**
     * This must stay the mirror of onCustomTabUnselected so that exactly one tab looks selected
     * after each switch.
     */
    override fun onCustomTabSelected(tab: TabLayout.Tab) {
                 if (tab.customView !=null){

                     tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)

                     tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                         ContextCompat.getColor(
                         requireContext(),
                         R.color.white
                     ))
                 }
    }


    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
                 if (tab.customView !=null){

                     tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                     tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                         ContextCompat.getColor(
                         requireContext(),
                         R.color.black
                     ))
                 }
    }
    override fun initListener() {
        homePresenter.loadCategories(4)
    }

    override fun showNoNetView(type: Int) {
        showNoNet()
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)

        // With 4 categories the icon is hidden. With 5 it stays visible.
        if (this.categories.size <= 4) {
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE  // 隐藏三个点
        }
    }
}
