/*
 * A TabLayout whose every constructor writes 10 into one private TabLayout field found by
 * reflection. The field name comes from StringDecoder. Any lookup or access failure is printed and
 * ignored, which leaves that field with the value TabLayout gave it.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        setTabLayoutPrivateField()
    }

    // Sets a private TabLayout field to 10 through reflection
    private fun setTabLayoutPrivateField() {
        try {
            val declaredField = TabLayout::class.java.getDeclaredField(StringDecoder.decode(""))
            declaredField.isAccessible = true
            // Runs after the super constructor, so TabLayout's own initialisation cannot overwrite
            // the value.
            declaredField[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTabLayoutPrivateField()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setTabLayoutPrivateField()
    }

    // Views looked up by id, cached after the first successful lookup
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() = viewCache.clear()

    fun findCachedById(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }
}
