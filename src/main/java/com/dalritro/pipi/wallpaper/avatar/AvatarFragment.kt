/*
 * Shows avatar categories as tabs over a pager with one AvatarListFragment per category.
 * initListener asks the presenter for categories, and the presenter answers through
 * showCategories, which builds the tab views and the pages. Every page gets the same pageState as
 * its callback, and the switch in initData writes the chosen display style into that shared
 * object. Selecting a tab restyles it and asks the current page to run its first-visible step. The
 * activity lifecycle observer is added in preInit and removed in onDestroy, so those two calls
 * stay paired.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_avatar_personalized.*
import unnamed.AvatarActionPresenter
import unnamed.CategoryListView
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarFragment : BaseFragment(), CategoryListView {

    /**
     * Created lazily with this fragment as its CategoryListView, so loaded categories come back
     * through showCategories.
     */
    private val presenter by lazy { HomePresenter(this) }
    /**
     * Passed to every list page as its callback; the style switch reports its new value here.
     */
    private val pageState = AvatarActionPresenter()
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Registered on the hosting activity's lifecycle, not the fragment's, which is why onDestroy
     * must remove it.
     */
    private val activityObserver by lazy { ActivityObserver(this) }

    /**
     * If the host is not an AppCompatActivity the safe cast yields null and no observer is added.
     */
    override fun preInit() {
        super.preInit()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun getLayoutId() = R.layout.fragment_avatar_personalized

    override fun initListener() {
        super.initListener()
        presenter.loadCategories(7)
    }

    override fun initView() {
        super.initView()
        vpCategory.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        vpCategory.offscreenPageLimit = 3
    }

    /**
     * The tab lambda runs once per position; only position 0 is styled selected up front, since
     * later changes arrive through the selection listener.
     */
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            val item = categories[position]
            val tabItem = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            val textView = tabItem?.findViewById<TextView>(R.id.tvTabItem)
            textView?.text = item.name ?: ""
            tab.customView = tabItem
            updateTabView(tab, position == 0)
        }.attach()
        // Pages are added in category order so page index matches tab position.
        val fragments = ArrayList<Fragment>()
        categories.forEach {
            fragments.add(AvatarListFragment().apply {
                category = it
                callback = pageState
            })
        }
        // replaceFragments returns the adapter, letting the refresh be chained.
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
    }

    override fun initData() {
        super.initData()
        ivClose.setOnClickListener { activity?.finish() }
        // Toggle the display style shared with the list pages and report the change
        llSwitch.setOnClickListener {
            // The view's selected flag is the toggle state: selected maps to style 1, unselected
            // to 0.
            tvSwitch.isSelected = tvSwitch.isSelected.not()
            tvSwitch.text =
                if (tvSwitch.isSelected) StringDecoder.decode("")
                else StringDecoder.decode("")
            pageState.setDisplayStyle(if(tvSwitch.isSelected) 1 else 0)
            // Sent after the state flips, so the reported choice reflects the new selection.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    if (tvSwitch.isSelected) StringDecoder.decode("") else StringDecoder.decode("")
                )
            )
        }
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateTabView(tab, true)
                    // Styling happens first, then the newly current page is asked to refresh.
                    refreshCurrentTab()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) updateTabView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Returns early when the pager is gone or the index is past the page count, for example before
     * categories load, when itemCount is 0; any other exception is printed rather than thrown.
     */
    fun refreshCurrentTab() {
        try {
            if (vpCategory == null) return
            if (vpCategory.currentItem >= pagerAdapter.itemCount) return
            val item = pagerAdapter.createFragment(vpCategory.currentItem)
            if (item is BaseFragment) {
                item.onFirstVisible()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageSelected(position: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tabs without a custom view are ignored; unselected images become INVISIBLE rather than GONE
     * so the tab keeps its size.
     */
    private fun updateTabView(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.let {
            it.findViewById<TextView>(R.id.tvTabItem).setTextColor(if (selected) Color.BLACK else Color.parseColor(StringDecoder.decode("")))
            it.findViewById<ImageView>(R.id.imgTabItem).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
