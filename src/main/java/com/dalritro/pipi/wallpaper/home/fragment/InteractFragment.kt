/*
 * Shows a tabbed page that loads wallpaper categories through a presenter and gives each supported
 * category its own child page in a pager linked to a TabLayout. preInit builds the pager adapter,
 * initView sets it on the pager and creates the tab mediator, and initListener requests the
 * categories. showCategories then rebuilds the category and page lists together and attaches the
 * mediator, which calls setupTabView to draw each tab. Selecting a tab restyles the tabs, logs the
 * child page's name and sends a tracking event. Clicks elsewhere open a creation dialog or the
 * search screen.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment

import kotlinx.android.synthetic.main.layout_fragment_interact.*

import unnamed.CategoryListView
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 互动
 */
class InteractFragment : BaseFragment(), CategoryListView {

    /**
     * Kept aligned with fragments: categories[i] labels tab i, and fragments[i] is the page shown
     * under that tab.
     */
    private val categories = mutableListOf<CategoryBean>()

    private val fragments = mutableListOf<Fragment>()

    /**
     * The presenter calls back into this fragment through CategoryListView.showCategories.
     */
    private val presenter = HomePresenter(this)

    /**
     * Assigned in preInit and read by initView, so preInit has to run first.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    /**
     * 切换tab
     */
    var tabPosition = 0

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun preInit() {
        super.preInit()
        // The adapter is created before any data arrives. showCategories fills it later.
        pagerAdapter = ViewPagerFragmentAdapter(this)

    }

    /**
     * Sends a tracking event for the selected category only when the main activity's current tab
     * is 1. If the categories have not loaded yet (size 0), or the position lies past the end of
     * the list, nothing is tracked.
     */
    override fun onFirstVisible() {
        if (MainActivity.getCurrentTab() != 1) return
        val position = tbHome.selectedTabPosition
        if (position >= categories.size || categories.size == 0) {
            return
        }

        val categoryBean = categories[position]
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                content = categoryBean.name.toString()
            )
        )
    }

    /**
     * Asks the child page under the selected tab to log its page name. The bounds check covers the
     * time before showCategories fills fragments, and any exception is swallowed.
     */
    override fun onLazyLoad() {
        try {
            val position = tbHome.selectedTabPosition
            if (position >= fragments.size) {
                return
            }
            val fragment = fragments[position]
            if (fragment is BaseFragment) {
                fragment.logPageName()
            }
        } catch (e: Exception) {
        }
    }

    override fun initListener() {
        // The argument 10 is passed straight to the presenter. The no-network panel reuses this
        // method as its retry action.
        presenter.loadCategories(10)
    }

    /**
     * Created in initView but attached only in showCategories, after the lists have been filled.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    override fun initView() {
        super.initView()
        vpHome.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive.
        vpHome.offscreenPageLimit = 2
        tabLayoutMediator =
            TabLayoutMediator(tbHome, vpHome) { tab, position -> setupTabView(tab, position) }

    }

    fun onTrackEvent(position: Int) {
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

    override fun initData() {
        super.initData()


        imgAdd.setOnClickListener { showMakeWallpaperDialog(it) }


        // A selected tab gets black text and a visible indicator image. An unselected tab gets the
        // decoded colour and an INVISIBLE image, so the tab keeps its width.
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // Records the new position. The calls below then log the child page and send the
                // tracking event on every tab change.
                tabPosition = tab.position
                onLazyLoad()
                onFirstVisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE

                }
            }
        })

        // Tapping the no-network panel calls initListener again, which requests the categories
        // again.
        clNoNetRoot.setOnClickListener { initListener() }
        flSearch.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val intent = Intent(requireContext(), SearchActivity::class.java)
            startActivity(intent)
            // Swaps the default activity transition for the app's own enter and exit animations.
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)

        }
    }

    /**
     * Tab callback from the mediator. Positions outside categories, or a call made while the
     * fragment is detached, leave the tab without a custom view. The selection listener then
     * ignores that tab.
     */
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        if (position >= categories.size || context == null) {
            return
        }

        // Inflated with a null parent, so the mediator's tab supplies the layout container.
        val tabItemView = LayoutInflater.from(context).inflate(
            R.layout.tab_item_common,
            null
        )
        tabItemView.findViewById<TextView>(R.id.tvTabItem).text =
            categories[position].name.orEmpty()
        // The tab position is stored as the view's tag.
        tabItemView.tag = position
        tab.customView = tabItemView

        // Tab 0 gets the selected style here, so the first tab looks selected as soon as the tabs
        // are rebuilt.
        if (position == 0) {
            tabItemView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.black)
            )
            tabItemView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
        }
    }

    private fun showMakeWallpaperDialog(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Shows MakeWallpaperDialog as a custom popup over the host activity.
        DialogBuilder.Builder(requireContext())
            .asCustom(MakeWallpaperDialog(requireActivity()))
            .show()
    }


    /**
     * Hides the no-network panel, then rebuilds both lists. The mediator is detached before the
     * lists change and reattached afterwards. A category is added only when its wallpaperType has
     * a page, and the page is added in the same step, so indices stay aligned. For example, types
     * [2, 5, 10] yield two tabs: gravity and interactive selection. Type 5 is skipped.
     */
    override fun showCategories(data: ArrayList<CategoryBean>) {
        clNoNetRoot?.let { it.visibility = View.GONE }
        categories.clear()
        tabLayoutMediator.detach()
        fragments.clear()
        data.forEach {
            when (it.wallpaperType) {
                //重力壁纸
                2 -> {
                    categories.add(it)
                    val fragment = GravityWallpaperFragment()
                    fragments.add(fragment)
                }
                //幻影壁纸
                3 -> {
                    categories.add(it)
                    val fragment = MagicItemFragment()
                    fragments.add(fragment)
                }
                //落地壁纸
                4 -> {
                    categories.add(it)
                    val fragment = LandingItemFragment()
                    fragments.add(fragment)
                }
                //互动壁纸
                6 -> {
                    categories.add(it)
                    val fragment = TouchWallpaperListFragment()
                    fragments.add(fragment)
                }
                //互动壁纸精选
                10 -> {
                    categories.add(it)
                    val fragment = InteractSelectionFragment()
                    fragments.add(fragment)
                }
            }
        }

        // Hands the new page list to the adapter and refreshes the pager.
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        // Attaching makes the mediator rebuild the tabs and call setupTabView for each position.
        tabLayoutMediator.attach()
    }

    override fun getLayoutId(): Int {
        // Layout that holds tbHome, vpHome, imgAdd, flSearch and clNoNetRoot.
        return R.layout.layout_fragment_interact
    }


}
