/*
 * Shows a landing page of nature wallpaper categories as tabs, each backed by a
 * NatureLandingItemFragment. The fragment acts as the CategoryListView for a lazily built
 * HomePresenter. It asks that presenter for categories in initListener, and the list arrives
 * through showCategories or a failure through showNoNetView. The list is handed to the base class
 * with updateCategories, and the overflow icon and tab bar are then hidden based on how many
 * categories came back. Each tab gets a custom view that is restyled on selection, and a VIP entry
 * opens another page and records a tracking event.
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
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_landing_layout_nature.*
import unnamed.CategoryListView
import unnamed.EventTracker
import unnamed.PageLauncher
import unnamed.StringDecoder
import unnamed.AppStateManager as VipHelper

class NatureLandingWallpaperFragment : BaseTabFragment(), CategoryListView {

    /**
     * Lazy, so the presenter is created on first use in initListener and receives this fragment as
     * its view.
     */
    private val homePresenter by lazy {
        HomePresenter(this@NatureLandingWallpaperFragment)
    }

    override fun initView() {
        super.initView()
        tabNatureTitle.text = StringDecoder.decode("")
        // Users who hold any membership never see the VIP entry; everyone else does.
        tabNatureVip.visibility = if (VipHelper.hasAnyMembership()) View.GONE else View.VISIBLE

        // Each tap opens a page whose EventHelper carries a source page, then sends one tracking
        // event built from four parameters.
        tabNatureVip.setOnClickListener {
            PageLauncher.launch(requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
    }


    override fun initListener() {
        // Category loading starts here, after the view setup in initView.
        homePresenter.loadCategories(4)
    }

    /**
     * The eager and lazy paths both build the same item fragment for a category.
     */
    override fun createFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    override fun createLazyFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the loaded list keep the tab's default view instead of throwing.
        if (position < categories.size) {
            // Inflated without a parent from the application context, and the result is then
            // attached as the tab's custom view.
            val view = LayoutInflater.from(activity?.applicationContext)
                .inflate(R.layout.layout_homt_tab_item, null)
            val category = categories[position]
            val name = category.name
            val textView = view.findViewById<TextView>(R.id.tvTabItem)
            textView.text = name
            // The tab position is stored on the view as its tag.
            view.tag = position
            tab.customView = view
        }
    }


    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.run {
            // The selected tab shows its indicator image and switches to the selected text color.
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(
                    ContextCompat.getColor(
                        activity?.applicationContext!!,
                        R.color.text_color_sel_home_tab
                    )
                )
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.run {
            // INVISIBLE rather than GONE keeps the image's space, so the tab's size stays the same
            // when it is deselected.
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(
                    ContextCompat.getColor(
                        activity?.applicationContext!!,
                        R.color.text_color_no_sel_home_tab
                    )
                )
        }
    }

    override fun showNoNetView(type: Int) {
        showNoNet()
    }


    override fun showCategories(list: ArrayList<CategoryBean>) {
        updateCategories(list)
        // Hide the overflow icon when the tabs fit, and the whole tab bar for a single category
        if (categories.size <= 4) {
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
        // With one category both checks match: the first hides the icon and this one also hides
        // the whole tab bar, while three categories hide only the icon.
        if (categories.size == 1) {
            baseTabOptions.visibility = View.GONE
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
