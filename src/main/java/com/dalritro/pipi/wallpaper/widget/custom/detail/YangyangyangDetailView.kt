/*
 * Builds the 46-1 sample preview from a display layout and a real layout, then fills tvLeftDay
 * with the remaining lunar-year day count; viewCache memoises lookups by id until clearViewCache
 * empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 羊羊羊46-1示例图
 */
class YangyangyangDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        // 添加展示布局
        addLayout(R.layout.view_super_widget_yangyangyang_46_1)
        // 添加真实布局
        addLayout(R.layout.layout_super_widget_yangyangyang_46_1)
        // This runs only after both layouts are added, because tvLeftDay must already be in the
        // hierarchy for findViewById to reach it.
        val leftYearDays = MyAppWidgetHelper.getRemainingLunarYearDays().toString()
        findViewById<TextView>(R.id.tvLeftDay).text = leftYearDays
    }

    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? {
        // A miss returns null from the method and stores nothing, so missing ids are searched
        // again on each call while hits come from the map.
        return viewCache.getOrPut(id) {
            // 查找不到视图时，返回 null，符合可空类型的要求
            this@YangyangyangDetailView.findViewById(id) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
