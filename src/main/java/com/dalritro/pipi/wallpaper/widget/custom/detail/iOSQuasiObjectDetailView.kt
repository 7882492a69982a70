/*
 * Builds the skeuomorphic iOS sample preview: it adds a display layout and a real layout, then
 * StepStatsBinder binds its stats views on this view; lookups are cached per id in viewCache.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

import unnamed.StepStatsBinder

/**
 * iOS 拟物风格示例图
 */
class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        val stepStatsBinder = StepStatsBinder()
        // 添加展示布局
        addLayout(R.layout.view_super_widget_ios_quaiobject_46_1)
        // 添加真实布局
        addLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)

        // Binding follows both addLayout calls so the stats views it looks for already exist.
        stepStatsBinder.bindStatsViews(this)
    }

    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? {
        // On a miss the early return skips getOrPut's insert, so the map holds only views that
        // were found.
        return viewCache.getOrPut(id) {
            // 查找不到视图时，返回 null，符合可空类型的要求
            this@iOSQuasiObjectDetailView.findViewById(id) ?: return null
        }
    }

    override fun clearViewCache() {
        // Emptying the map makes every id resolve through findViewById again on its next lookup.
        viewCache.clear()
    }
}
