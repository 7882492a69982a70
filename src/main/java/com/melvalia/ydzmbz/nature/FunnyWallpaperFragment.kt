/*
 * Shows two FunnySubWallpaperFragment pages in a ViewPager2 with swiping turned off, so pages
 * change only through the tab layout. initView sets up the adapter, then attaches a
 * TabLayoutMediator that inflates a custom title view for each tab. It then adds a listener that
 * restyles tabs as the selection changes. A selected tab shows its indicator, with bold 20sp text
 * in the selected color. An unselected tab hides its indicator and uses normal 18sp text.
 */
package com.melvalia.ydzmbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.FunnyFragmentWallpaperBinding
import com.dalritro.pipi.wallpaper.databinding.FunnyLayoutFragmentWallpaperTypeTabBinding
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class FunnyWallpaperFragment : BaseVBFragment<FunnyFragmentWallpaperBinding, ViewModel>() {
    private val pagerAdapter by lazy {
        // The order of the pages is fixed here. Page 0 is built with withCurrentPosition(1) and
        // page 1 with withCurrentPosition(0).
        ViewPagerFragmentAdapter(this).apply {
            addFragment(FunnySubWallpaperFragment().withCurrentPosition(1))
            addFragment(FunnySubWallpaperFragment().withCurrentPosition(0))
        }
    }

    /**
     * Titles pair with pages by index, so titles[0] labels the page built with position 1.
     */
    private val titles = listOf<String>(StringDecoder.decode(""), StringDecoder.decode(""))

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FunnyFragmentWallpaperBinding {
        return FunnyFragmentWallpaperBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.viewPager.apply {
            adapter = pagerAdapter
            isUserInputEnabled = false // 禁用滑动
        }

        // 设置TabLayoutMediator
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ){ tab,position ->
            val context = context ?: return@TabLayoutMediator
            // The mediator asks for one tab per adapter item, which is two here. The guard skips
            // any position that has no title.
            if (position < titles.size) {
                val tabBinding = FunnyLayoutFragmentWallpaperTypeTabBinding.inflate(LayoutInflater.from(context))
                val title = titles[position]
                tabBinding.titleText.text = title
                tab.customView = tabBinding.root
                // The first tab starts in the selected style, matching the pager's initial page 0.
                updateTabStyle(tab, position == 0)
            }
        }.attach()

        // Keeps tab styles in step with the selection after the user taps a tab, because the
        // mediator only applied the initial styles.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabStyle(it, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabStyle(it, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Returns early for a tab without a custom view. Otherwise it rebinds that existing view and
     * switches the indicator, color, weight and size together.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val tabView = tab.customView ?: return
        val tabBinding = FunnyLayoutFragmentWallpaperTypeTabBinding.bind(tabView)

        // GONE rather than INVISIBLE, so an unselected tab reserves no space for the indicator.
        tabBinding.indicator.visibility = if (selected) View.VISIBLE else View.GONE

        tabBinding.titleText.run {
            setTextColor(
                Color.parseColor(
                    if (selected) StringDecoder.decode("") else StringDecoder.decode("")
                )
            )
            typeface = Typeface.defaultFromStyle(
                if (selected) Typeface.BOLD else Typeface.NORMAL
            )
            textSize = if (selected) 20f else 18f // 单位：sp
        }
    }
}
