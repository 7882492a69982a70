/*
 * Lists a theme's widgets in a vertical RecyclerView and adds an underlined guide link that opens
 * WidgetNavigator when tapped. The adapter is built lazily from theme on first use in initView, so
 * theme must be set before the view is created. Views come from an id-to-view cache that is
 * cleared in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import unnamed.StringDecoder
import unnamed.WidgetNavigator

class ThemeSetWidgetItemFragment : BaseFragment() {

    @JvmField
    var viewCache181: MutableMap<Int, View> = LinkedHashMap()

    var theme: ThemeBean? = null
    /**
     * lazy captures theme at first access; assigning theme afterwards does not reach the adapter.
     */
    val adapter by lazy {
        WidgetListAdapter(0, null, theme)
    }


    override fun preInit() {
        super.preInit()
    }

    override fun initView() {
        super.initView()
        (findCachedView(R.id.rcvList) as RecyclerView).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        (findCachedView(R.id.rcvList) as RecyclerView).adapter = adapter
        // Null widgets leave the list empty.
        theme?.widgets?.let {
            adapter.setList(it)
        }
        // Underlines the appended text and applies it to tvGuide on create().
        SpanUtils.with(findCachedView(R.id.tvGuide) as TextView)
            .append(StringDecoder.decode("")).setUnderline()
            .create()
    }

    override fun initPresenter() {
        super.initPresenter()
        (findCachedView(R.id.tvGuide) as TextView).setOnClickListener {
            WidgetNavigator.navigate(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so a recreated view does not reuse old ones.
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_widget_item
    }

    override fun clearViewCache() {
        viewCache181.clear()
    }

    /**
     * 缓存获取viewById
     */
    override fun findCachedView(id: Int): View? {
        return viewCache181.getOrPut(id) {
            // The non-local return yields null without caching when the view cannot be found.
            getView()?.findViewById(id) ?: return null
        }
    }
}
