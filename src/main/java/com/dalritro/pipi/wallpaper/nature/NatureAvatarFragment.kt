/*
 * Shows avatar categories as tabs over a ViewPager2, with one AvatarListFragment page per
 * category. initListener asks the HomePresenter for categories, and showCategories then builds the
 * tab views and the pages. Every page gets the same selectionState as its callback, so the switch
 * row in initData changes the display style for all pages at once. The current page is re-run
 * through onFirstVisible when a tab is selected and whenever the host activity resumes. That
 * resume observer is added in preInit and removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarActionPresenter
import unnamed.CategoryListView
import unnamed.StringDecoder

class NatureAvatarFragment : BaseFragment(), CategoryListView {

    private val homePresenterLazy = lazy { HomePresenter(this) }
    override fun getLayoutId(): Int {
        return R.layout.nature_fragment_avatar_personalized
    }

    /**
     * One instance is handed to every AvatarListFragment as its callback, so a display-style
     * change made here reaches all pages together.
     */
    private val selectionState = AvatarActionPresenter()

    private val viewPagerAdapterLazy = lazy { ViewPagerFragmentAdapter(this) }
    private fun getViewPagerAdapter(): ViewPagerFragmentAdapter {
        return viewPagerAdapterLazy.value
    }

    /**
     * Lazy so preInit and onDestroy get the same observer object, since removeObserver only
     * detaches the exact instance that was added.
     */
    private val activityObserverLazy = lazy {
        // Refreshes the visible page when the host activity comes back
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                refreshCurrentFragment()
            }
        }
    }
    private fun getActivityObserver(): LifecycleObserver {
        return activityObserverLazy.value
    }

    private fun updateTabSelection(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs that have no custom view yet, because showCategories has not inflated one, are left
        // unchanged.
        val customView = tab.customView ?: return
        val vSelected = customView.findViewById<BLView>(R.id.vSelected)
        vSelected.visibility = if (selected) View.VISIBLE else View.GONE
    }

    private fun refreshCurrentFragment() {
        try {
            val vpCategory = view?.findViewById<ViewPager2>(R.id.vpCategory) ?: return
            // Guards the index before any categories are loaded: with an empty adapter,
            // currentItem 0 >= itemCount 0, so the method returns.
            if (vpCategory.currentItem >= getViewPagerAdapter().itemCount) return
            // The fragment this returns for the current position gets onFirstVisible; any
            // exception along the way is only printed.
            val fr = getViewPagerAdapter().createFragment(vpCategory.currentItem)
            if (fr is BaseFragment) {
                fr.onFirstVisible()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getHomePresenter(): HomePresenter {
        return homePresenterLazy.value
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(getActivityObserver())
    }

    override fun preInit() {
        super.preInit()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(getActivityObserver())
    }

    override fun initListener() {
        super.initListener()
        getHomePresenter().loadCategories(7)
    }

    override fun initView(){
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpCategory).adapter = getViewPagerAdapter()
        // Keeps up to three pages on each side of the current one attached instead of recreating
        // them while swiping.
        requireView().findViewById<ViewPager2>(R.id.vpCategory).offscreenPageLimit = 3
    }

    override fun onPageSelected(position: Int) {
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // The mediator calls this block once per adapter position and reads categories[position].
        // This stays in range because the fragment list built below has exactly one entry per
        // category, in the same order.
        TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory),
            requireView().findViewById<ViewPager2>(R.id.vpCategory)
        ) { tab, position ->
            val categoryBean = categories[position]
            val inflater = LayoutInflater.from(context)
            // Inflated with a null parent because the TabLayout takes ownership once it is
            // assigned as tab.customView.
            val customView = inflater.inflate(R.layout.layout_homt_tab_item_nature, null)
            //找到对应的控件,设置文字
            val tabLayout = customView?.findViewById<TextView>(R.id.tvTab)
            tabLayout?.text = categoryBean.name ?: ""
            tab.customView = customView
            // Only the first tab starts with its indicator showing, matching the pager's initial
            // page 0.
            updateTabSelection(tab, position == 0)
        }.attach()

        val list = ArrayList<Fragment>().apply {
            categories.forEach {
                add(AvatarListFragment().apply {
                    category = it
                    callback = selectionState
                })
            }
        }
        // Swapping the list and notifying makes the attached mediator rebuild its tabs from the
        // new item count.
        getViewPagerAdapter().replaceFragments(list).notifyDataSetChanged()
    }

    override fun initData(){
        super.initData()
        requireView().findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener {
            val tv = requireView().findViewById<TextView>(R.id.tvSwitch)
            // The TextView's selected flag is the toggle state: each click flips it and then
            // derives both the label and the style from it.
            tv.isSelected = !tv.isSelected
            tv.text = StringDecoder.decode(if (tv.isSelected) "" else "")
            // Selected maps to style 1 and unselected to style 0, applied to the shared
            // selectionState.
            selectionState.setDisplayStyle(if (tv.isSelected) 1 else 0)
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A newly selected tab shows its indicator and re-runs the current page's
            // first-visible logic; reselecting the same tab does nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabSelection(tab, true)
                refreshCurrentFragment()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabSelection(tab, false)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
