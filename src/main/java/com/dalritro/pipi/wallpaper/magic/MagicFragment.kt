/*
 * Shows categories as tabs above a ViewPager2 with one MagicItemFragment page per category.
 * preInit registers with EventBus and creates the HomePresenter and pager adapter. initView binds
 * that adapter and builds the TabLayoutMediator, and initListener asks the presenter to load
 * categories. The CategoryListView callbacks showCategories and showNoNetView then update the
 * screen. showCategories refills categoryList and fragments, which share indices, and reattaches
 * the mediator so the tabs are rebuilt from the new names.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdStatusEvent
import unnamed.CategoryListView

class MagicFragment : BaseFragment(), CategoryListView {

    // 当前选中的标签索引
    var selectedTabPosition: Int = 0

    // 绑定主页面表现层
    lateinit var presenter: HomePresenter

    /**
     * The mediator callback reads tab names from here by position, so it must be filled before the
     * mediator is attached.
     */
    private val categoryList: ArrayList<CategoryBean> = ArrayList()
    /**
     * Holds one page per category, in the same order as categoryList.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Assigned in preInit and read in initView, so preInit must run first or the lateinit access
     * throws.
     */
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    /**
     * Created in initView and detached and reattached in showCategories, so showCategories needs
     * initView to have run.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun preInit() {
        super.preInit()
        // This register is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)

        // replaceFragments returns the adapter itself, which is the instance kept here.
        viewPagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun initListener() {
        super.initListener()
        presenter.loadCategories(3)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = viewPagerAdapter
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        // On attach, this callback runs for each adapter position and gives each tab a custom view
        // that shows the category name.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, position ->
            if (position < categoryList.size) {
                context?.apply {
                    val name = categoryList[position].name

                    // Inflating with a null parent means the item's root layout params are not
                    // applied.
                    val tabView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_new_homt_tab_item, null)

                    tabView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.apply {
                            this.text = name
                        }
                        tag = position

                        // 默认显示第一个
                        if (position == 0) {
                            findViewById<TextView>(R.id.tvTabItem)?.apply {
                                setBackgroundResource(R.drawable.bg_28d4cf_c16)
                            }
                            findViewById<TextView>(R.id.tvTabItem)?.apply {
                                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                            }
                        }
                    }
                    // The selection listener restyles the tab through this custom view.
                    tab.customView = tabView
                }
            }
        }
    }

    override fun showNoNetView(index: Int) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // Hides the tab strip when there is exactly one category.
        if (categories.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).visibility = View.GONE
        }
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE

        // 查找默认要显示的
        var defaultIndex = 0
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                defaultIndex = index
                break
            }
        }

        categoryList.clear()
        categoryList.addAll(categories)

        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.let { layout ->
            layout.setTabs(categories)
        }

        // Detaching before the pages change and attaching after notifyDataSetChanged makes the
        // mediator build its tabs from the refilled categoryList.
        tabLayoutMediator.detach()

        fragments.clear()
        for (category in categories) {
            fragments.add(MagicItemFragment(category))
        }

        viewPagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        // Posting defers the jump until the pager has handled the new data. Passing false switches
        // pages without a smooth scroll.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(
                defaultIndex,
                false
            )
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled and do not update
                // selectedTabPosition.
                if (tab.customView == null) return

                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    }
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    }
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Tapping the no-network view calls initListener again, which asks the presenter to reload
        // the categories.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initListener()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(adStatusEvent: AdStatusEvent) {
    }
}
