/*
 * Shows wallpaper categories as tabs over a swipeable pager, with one WallpaperListFragment page
 * per category. Setup runs through the base-class hooks: preInit registers for EventBus and builds
 * the presenter and adapter, initView wires the pager and tab mediator, initPresenter adds the
 * listeners, and initListener asks HomePresenter to load categories for pageType. The presenter
 * answers through showCategories, which rebuilds the shared categories and pageFragments lists and
 * re-attaches the tabs, or through showNoNetView, whose retry area reloads. Tab selection keeps
 * currentCategory and pendingIndex in step for event reporting and for the category pop-up.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home.*
import kotlinx.android.synthetic.main.tab_item_common.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdStatusEvent
import unnamed.CategoryListView
import unnamed.EventTracker
import unnamed.OnCategorySelectListener
import unnamed.StringDecoder

class HomeFragment : BaseFragment(), CategoryListView {

    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    /**
     * Kept in the same order as the tabs and pages, so a tab position indexes straight into it.
     */
    private val categories = arrayListOf<CategoryBean>()
    /**
     * Handed to the adapter in preInit and refilled in place by showCategories.
     */
    private val pageFragments = mutableListOf<Fragment>()
    /**
     * Set through withPageType before loading, because it picks what the presenter loads and is
     * passed to every page.
     */
    var pageType = 0
    var currentCategory: CategoryBean? = null
    /**
     * Position of the last selected tab, used to open the category pop-up on the same item.
     */
    var pendingIndex = 0

    /**
     * Reports an event whose modulename depends on pageType, then shows the pop-up with
     * pendingIndex preselected.
     */
    private fun showCategoryPanel(fragment: HomeFragment, view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                resultnum = StringDecoder.decode(""),
                pagesource = StringDecoder.decode(""),
                modulename = StringDecoder.decode(if (fragment.pageType == 0) "" else "")
            )
        )

        fragment.categoryPopLayout
            .selectPosition(fragment.pendingIndex)
            .visibility = View.VISIBLE
    }

    private fun isDefaultType() = pageType == 0

    /**
     * Builds the custom view for tab i, which TabLayoutMediator requests each time it is attached.
     */
    private fun configureTab(fragment: HomeFragment, tab: TabLayout.Tab, i: Int) {
        // Leaves the default tab view in place when no category exists at i.
        if (i >= fragment.categories.size) return
        val ctx = fragment.context ?: return
        val name = fragment.categories[i].name
        tab.customView = LayoutInflater.from(ctx).inflate(R.layout.tab_item_common, null)?.apply {
            tvTabItem?.text = name
            // The tab position is kept as tag so the selection listener can find its category.
            tag = i
            // Only tab 0 starts highlighted because a freshly attached pager shows page 0; later
            // changes go through the selection listener.
            if (i == 0) {
                tvTabItem?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.black))
                imgTabItem.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Jumps without the smooth-scroll animation.
     */
    private fun scrollToPage(fragment: HomeFragment, index: Int) {
        fragment.vpHome?.setCurrentItem(index, false)
    }

    /**
     * A position of -1 when no tab is selected makes getOrNull return null, and any thrown
     * exception also gives null.
     */
    private fun getCurrentFragment() = try {
        pageFragments.getOrNull(tbHome.selectedTabPosition) as? BaseFragment
    } catch (e: Exception) {
        null
    }

    private fun onRetryClick(fragment: HomeFragment, it: View) {
        fragment.initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in preInit.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdStatusEvent) {
    }

    override fun getLayoutId() = R.layout.layout_fragment_home

    override fun preInit() {
        super.preInit()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(pageFragments)
    }

    /**
     * Reports a page event only when the outer index from MainFragment matches this fragment's
     * pageType, for example index 1 with pageType 1, and includes the current category name or an
     * empty string.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        val sel = MainFragment.Companion
        when {

            sel.getSelectedIndex() == 0 && pageType == 0 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        pagesource = StringDecoder.decode(""),
                        modulename = StringDecoder.decode(""),
                        columnname = currentCategory?.name.orEmpty()
                    )
                )
            }

            sel.getSelectedIndex() == 1 && pageType == 1 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        pagesource = StringDecoder.decode(""),
                        modulename = StringDecoder.decode(""),
                        columnname = currentCategory?.name.orEmpty()
                    )
                )
            }
        }
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    fun withPageType(type: Int): HomeFragment {
        pageType = type
        return this
    }

    /**
     * Moves to the first category whose name equals the decoded value and does nothing if none
     * matches.
     */
    fun scrollToCategory() {
        categories.forEachIndexed { index, cat ->
            if (StringDecoder.decode("") == cat.name) {
                vpHome?.setCurrentItem(index, false)
                return
            }
        }
    }

    /**
     * Asks the visible page, found through the selected tab, to log its page name.
     */
    override fun onLazyLoad() {
        getCurrentFragment()?.logPageName()
    }

    override fun initData() {
        super.initData()
        imgHomeMore.setOnClickListener { showCategoryPanel(this, it) }
    }

    override fun initView() {
        super.initView()
        vpHome.run {
            adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }
        // Created here but attached only in showCategories, after the pages exist.
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, i ->
            configureTab(this, tab, i)
        }
    }

    /**
     * The code argument is not read here; pageType values other than 0 and 1 send an empty
     * modulename.
     */
    override fun showNoNetView(code: Int) {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                resultnum = StringDecoder.decode(""),
                pagesource = StringDecoder.decode(""),
                modulename = when (pageType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun initPresenter() {
        super.initPresenter()

        // A pick in the pop-up selects the matching tab, and the mediator then moves the pager.
        categoryPopLayout?.withOnSelectListener(object : OnCategorySelectListener {
            override fun onSelect(index: Int) {
                tbHome.selectTab(tbHome.getTabAt(index))
            }
        })
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                try {
                    // A missing or non-Int tag throws, and the catch below keeps the previous
                    // currentCategory.
                    val pos = tab.customView?.tag as Int
                    currentCategory = if (pos < categories.size) categories[pos] else null
                } catch (e: Exception) {
                    // Keep the current category when the tab carries no usable index tag.
                }
                // Reports the page again so the event carries the newly chosen category.
                onFirstVisible()
                tab.customView?.apply {
                    tvTabItem?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    imgTabItem.visibility = View.VISIBLE
                }

                // onLazyLoad runs after this so getCurrentFragment reads the new selected
                // position.
                pendingIndex = tab.position
                onLazyLoad()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    tvTabItem?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    // INVISIBLE keeps the indicator's space, so the tab width does not change on
                    // selection.
                    imgTabItem.visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Retrying reruns initListener, which asks the presenter to load the categories again.
        clNoNetRoot.setOnClickListener { onRetryClick(this, it) }
    }

    override fun initListener() {
        super.initListener()
        presenter.loadCategories(pageType)
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {

        clNoNetRoot?.visibility = View.GONE
        // indexOfFirst gives -1 when no category is flagged, so it becomes 0: flags only at index
        // 2 give 2, no flags give 0.
        val defaultIdx = list.indexOfFirst { it.defaultShow }.coerceAtLeast(0)

        categories.clear()
        categories += list

        // An empty list leaves the previous currentCategory in place.
        if (list.isNotEmpty()) currentCategory = list[0]

        categoryPopLayout?.setTabs(list)

        // Detaching before the lists change and attaching afterwards makes the mediator rebuild
        // every tab from the new categories.
        tabMediator.detach()
        pageFragments.clear()
        for (i in list.indices) {
            pageFragments.add(
                WallpaperListFragment().withCategory(list[i]).withTabType(pageType)
            )
        }
        pagerAdapter.replaceFragments(pageFragments).notifyDataSetChanged()
        tabMediator.attach()

        // Posted so the jump runs after the adapter change has been laid out, and it fires the tab
        // listener for the default page.
        vpHome?.post { scrollToPage(this, defaultIdx) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
