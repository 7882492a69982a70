/*
 * Hosts a two-page screen, with one page from MagicFragment and one from LandingWallpaperFragment,
 * in a ViewPager2 that is paired with a custom tab strip. preInit builds the page list and the
 * adapter. initView hands the adapter to the pager and attaches a TabLayoutMediator, which
 * inflates a custom view for each tab. initData then wires the add button, the no-network retry
 * area and a tab listener that switches each tab between a highlighted and a plain style. initView
 * reads the lateinit pagerAdapter, so preInit must have run first or that access throws.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import unnamed.StringDecoder

/**
 * Tab titles are matched to tabs by index, so the list must stay in the same order as the
 * fragments added in preInit.
 */
class EffectsFragment : BaseFragment() {

    private var tabTitles: ArrayList<String> = arrayListOf(StringDecoder.decode(""),
        StringDecoder.decode(""))
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Starts at 0 to match the first tab, which is styled as selected when it is created; only
     * onTabSelected changes it afterwards.
     */
    var selectedTabPosition: Int = 0;

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    override fun preInit() {
        super.preInit()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .replaceFragments(fragments)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The mediator calls this once per page position; a position without a title gets no
        // custom view, and the selection listener then skips that tab.
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(R.id.tbHome), requireView().findViewById<ViewPager2>(R.id.vpHome)) { tab, position ->
            context?.let { context ->
                if (position < tabTitles.size) {
                    val customView =
                        LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
                    customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                    customView.tag = position
                    tab.customView = customView
                    // The first tab gets the selected style here because the listener that styles
                    // selection is only added later in initData; the 24f size and color must match
                    // onTabSelected.
                    if (position == 0) {
                        customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        customView.findViewById<TextView?>(R.id.tvTabItem)?.textSize = 24f
                        customView.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }
                }
            }
        }
        tabLayoutMediator.attach()
    }

    override fun initData() {
        super.initData()
        // Tapping the add icon opens MakeSelectorActivity.
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            startActivity(Intent(requireContext(),MakeSelectorActivity::class.java))
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs created without a custom view have nothing to restyle.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.textSize = 24f
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_sel_home_tab
                        )
                    )
                }
                // 更新当前选中的Tab位置
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    // 18f and the unselected color undo what onTabSelected applied, so both sets
                    // of values must be changed together.
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.textSize = 18f
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_no_sel_home_tab
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) { // nothing
            }
        })

        // Tapping the no-network area calls initListener again as a retry.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initListener()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
