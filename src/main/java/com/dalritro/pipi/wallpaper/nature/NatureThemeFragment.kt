/*
 * Hosts one ThemeItemFragment in flContainer, configured with a ThemeTabBean whose code is set in
 * initView. The preInit, initListener and initData overrides only call super. Views are cached by
 * id in cachedViews, and onDestroyView empties that cache.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

import unnamed.StringDecoder

class NatureThemeFragment : BaseFragment() {

    override fun preInit() {
        super.preInit()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()

        val frag=ThemeItemFragment()
        frag.tabBean = (ThemeTabBean().apply { code= StringDecoder.decode("") })
        // replace rather than add, so running initView again swaps the child instead of stacking a
        // second copy.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, frag).commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    @JvmField
    val cachedViews: MutableMap<Int, View> = LinkedHashMap()
    override fun findCachedView(viewId: Int): View? {
        // A miss looks the id up in the current view and caches the hit; without a view it returns
        // null.
        return cachedViews[viewId] ?: view?.findViewById<View>(viewId)?.also { cachedViews[viewId] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
