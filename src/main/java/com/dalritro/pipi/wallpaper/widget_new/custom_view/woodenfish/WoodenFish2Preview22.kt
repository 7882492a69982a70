/*
 * Subclass of WoodenFishPreview that supplies its layout through layoutRes and remembers each view
 * found by id until clearCache empties the map.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import java.util.LinkedHashMap

class WoodenFish2Preview22 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    // 缓存已找到的视图，避免重复查找
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    
    override val layoutRes: Int get() = R.layout.layout_widget_woodenfish2_preview_22_1
    
    fun findCachedView(id: Int): View? {
        // A null from findViewById returns from findCachedView before getOrPut stores anything, so
        // only found views are cached and a missing id is searched again on each call.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }
    
    fun clearCache() {
        viewCache.clear()
    }
}
