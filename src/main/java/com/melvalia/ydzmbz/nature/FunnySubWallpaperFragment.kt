/*
 * Shows one wallpaper category per page, with a pager and a tab strip kept in step. The presenter
 * loads categories for the media type held in currentPosition and hands them back through
 * showCategories. That method rebuilds the category list and one NatureHomeItemFragment per
 * category, then swaps them into the adapter while the tab mediator is detached. Tabs get a custom
 * view through configureTab, and the selection listener restyles them through applyTabStyle. The
 * mediator created in initView must exist before showCategories runs, because that method detaches
 * and reattaches it.
 */
package com.melvalia.ydzmbz.nature

import android.graphics.Color
import android.view.LayoutInflater

import androidx.fragment.app.Fragment

import com.melvalia.ydzmbz.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.FunnyLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment

import kotlinx.android.synthetic.main.funny_fragment_sub_wallpaper.*

import unnamed.CategoryListView
import unnamed.DensityUtils2
import unnamed.StringDecoder

private const val DEFAULT_SCROLL_TO_POSITION = 0
class FunnySubWallpaperFragment : BaseFragment(), CategoryListView {

    /**
     * Created in preInit and bound to the same fragments list that showCategories refills, so the
     * pager and the list stay in step.
     */
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    /**
     * Passed both to loadCategories and to each item fragment as its media type; set it through
     * withCurrentPosition before the fragment loads.
     */
    var currentPosition = 0
    lateinit var presenter: HomePresenter
    lateinit var tabLayoutMediator: TabLayoutMediator
    private val categories = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    var selectedTabPosition = DEFAULT_SCROLL_TO_POSITION

    override fun preInit() {
        super.preInit()
        presenter = HomePresenter(this)
        viewPagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }
    /**
     * Returns this, so a caller can build the fragment and set the position in one expression.
     */
    fun withCurrentPosition(position: Int) = this.apply { currentPosition = position }

    override fun initListener() {
        super.initListener()
        presenter.loadCategories(currentPosition)
    }

    override fun initView() {
        super.initView()
        with(vpHome) {
            adapter = viewPagerAdapter
            // Keeps two pages on each side of the current one alive, so they are not rebuilt on
            // short swipes.
            offscreenPageLimit = 2
        }
        // Created but not attached here; showCategories attaches it once categories exist.
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            configureTab(tab, position)
        }
    }

    private fun isAtFirstPosition(): Boolean = currentPosition == 0

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
    }

    override fun initPresenter() {
        super.initPresenter()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs that configureTab skipped have no custom view, so there is nothing to
                // restyle.
                if (tab.customView == null) return
                applyTabStyle(tab, true)
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                applyTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // The first category marked defaultShow wins, and index 0 is used if none is marked. For
        // example, with defaultShow at indices 2 and 4 the pager opens on 2.
        var targetPosition = DEFAULT_SCROLL_TO_POSITION

        for (index in list.indices) {
            if (list[index].defaultShow) {
                targetPosition = index
                break
            }
        }

        categories.clear()
        categories.addAll(list)
        // Detaching first clears the old tabs; attaching after the adapter update rebuilds one tab
        // per new page.
        tabLayoutMediator.detach()
        fragments.clear()
        for (i in list.indices) {
            fragments.add(
                NatureHomeItemFragment().withCategory(list[i]).withMediaType(currentPosition)
            )
        }
        viewPagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posted so the jump happens after the pager has taken in the new adapter data; false
        // skips the scroll animation.
        vpHome?.post { scrollToInitialPage(targetPosition) }
    }

    private fun scrollToInitialPage(position: Int) {
        vpHome?.setCurrentItem(position, false)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Skips tabs beyond the loaded categories or when the fragment has no context, so these
        // tabs keep the default view.
        if (position >= categories.size || context == null) return
        val binding = FunnyLayoutTabItemNatureBinding.inflate(LayoutInflater.from(context))
        binding.tvTitle.text = categories[position].name
        tab.customView = binding.root
        // Only the first tab starts in the selected style; later changes come from the tab
        // listener.
        applyTabStyle(tab, position == 0)
    }

    private fun applyTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        // bind reuses the view inflated in configureTab instead of inflating a new one.
        val view = tab.customView ?: return
        val binding = FunnyLayoutTabItemNatureBinding.bind(view)
        binding.flTab.background = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor(StringDecoder.decode(if (selected) "" else "")))
            .setCornersRadius(DensityUtils2.dp2px(100, binding.flTab.context))
            .build()
        binding.tvTitle.setTextColor(Color.parseColor(StringDecoder.decode(if (selected) "" else "")))
    }

    override fun getLayoutId(): Int {
        return R.layout.funny_fragment_sub_wallpaper
    }

    override fun showNoNetView(code: Int) {
    }
}
