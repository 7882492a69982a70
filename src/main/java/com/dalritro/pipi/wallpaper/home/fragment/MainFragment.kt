/*
 * Shows a two-page swipeable home screen: a ViewPager2 (vpHome) is linked to a TabLayout (tbHome)
 * by TabLayoutMediator, and each page is a HomeFragment built with page type 0 or 1. preInit
 * builds the page list and adapter, initView attaches them to the pager and mediator, and initData
 * wires the add, search, no-network and tab-selection listeners. Selecting a tab restyles its
 * custom text view, stores the position in a companion index shared by all instances, and forwards
 * lazy-load and first-visible calls to the page under the selected tab.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import kotlinx.android.synthetic.main.layout_fragment_main.*
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.StringDecoder

class MainFragment : BaseFragment() {

    /**
     * Its size bounds setupTabView: positions at or past it get no custom view, and the tab
     * listeners then return early for those tabs.
     */
    private val tabTitles = arrayListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
    )
    /**
     * Index i is the page at both pager position i and tab position i; resetHomePage and
     * getCurrentFragment rely on that order.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun preInit() {
        super.preInit()
        fragments.add(HomeFragment().withPageType(0))
        fragments.add(HomeFragment().withPageType(1))

        // viewPagerAdapter is lateinit, so this must run before initView reads it.
        viewPagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    /**
     * Jumps to the first page without animation, then calls scrollToCategory only if that page
     * reports page type 0.
     */
    fun resetHomePage(){
        vpHome.setCurrentItem(0,false)
        (fragments[0] as HomeFragment?)?.run {
            if (this.pageType == 0){
                this.scrollToCategory()
            }
        }
    }

    override fun onFirstVisible() {
        // Skips forwarding while MainActivity reports another main tab than index 0, so the pages
        // do no first-visible work while hidden.
        if (MainActivity.currentTabIndex != 0) return
        getCurrentFragment()?.onFirstVisible()
    }

    override fun onLazyLoad() {
        getCurrentFragment()?.onLazyLoad()
    }
    private fun getCurrentFragment(): BaseFragment?{
        return try {
            // selectedTabPosition is -1 when no tab is selected; that passes this check, makes
            // fragments[-1] throw, and the catch returns null.
            if (tbHome.selectedTabPosition >= fragments.size){
                return null
            }
            fragments[tbHome.selectedTabPosition] as? BaseFragment
        }catch (e: Exception){
            null
        }
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = viewPagerAdapter
        // With two pages, a limit of 2 keeps both pages created while the other is shown.
        vpHome.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab: TabLayout.Tab, position: Int ->
            setupTabView(this, tab, position)
        }.also {
            // attach() builds the tabs and calls setupTabView once per position to give each its
            // custom view.
            it.attach()
        }
    }

    override fun initData() {
        super.initData()
        imgAdd.setOnClickListener {
            XPopup.Builder(requireContext()).asCustom(
                MakeWallpaperDialog(
                    requireActivity()
                )
            ).show()
        }

        //监听tab
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A null custom view means setupTabView skipped this tab, so neither the index nor the
            // styling is changed.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                MainFragment.setSelectedIndex(tab.position)
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).run {
                        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                        textSize = 22f
                    }
                }
                // selectedTabPosition now equals tab.position, so getCurrentFragment resolves the
                // newly shown page.
                onLazyLoad()
                onFirstVisible()
            }

            // Undoes the selected styling; it must stay in step with the non-selected branch of
            // setupTabView.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).run {
                        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        setTextColor(Color.parseColor(StringDecoder.decode("")))
                        textSize = 18f
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        clNoNetRoot.setOnClickListener {
            initListener()
        }
        flSearch.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            startActivity(Intent(requireContext(),SearchActivity::class.java))
            // Must follow startActivity so the custom enter and exit animations apply to this
            // transition.
            requireActivity().overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit)
        }
    }

    companion object{
        /**
         * Held in the companion, so it is shared by every MainFragment instance and is set only
         * from onTabSelected.
         */
        private var selectedTabIndex = 0
        /**
         * Does nothing when the fragment has no context. Inflating with a null root means no
         * parent layout params are applied to the tab view.
         */
        private fun setupTabView(fragment: MainFragment, tab: TabLayout.Tab, position: Int) {
            if (position >= fragment.tabTitles.size) {
                return
            }
            fragment.context?.let { ctx ->
                val tabItem = LayoutInflater.from(ctx).inflate(R.layout.tab_item_main, null)
                val textView = tabItem.findViewById<TextView>(R.id.tvTabItem)
                textView.text = fragment.tabTitles[position]
                tabItem.tag = position
                tab.customView = tabItem
                // Tab 0 starts styled as selected, using the same bold face, colour and 22sp size
                // that onTabSelected applies.
                if (position == 0) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    textView.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.bg_common_button
                        )
                    )
                    textView.textSize = 22f
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    textView.textSize = 18f
                }
            }
        }

        fun getSelectedIndex(): Int {
            return MainFragment.selectedTabIndex
        }

        fun setSelectedIndex(index: Int) {
            MainFragment.selectedTabIndex = index
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }
}
