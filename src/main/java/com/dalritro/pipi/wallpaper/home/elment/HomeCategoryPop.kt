/*
 * Shows the same category grid as CategoryPopLayout, but as an XPopup attach popup with five
 * columns. onCreate wires the grid, adapter and close button inside the layout named by
 * getImplLayoutId. Choosing a cell passes its adapter position to the listener and then dismisses
 * the popup, and tapping close also dismisses it. Values set through setTabs, selectPosition and
 * withOnSelectListener before onCreate are read there, so they can be chained while the popup is
 * being built.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class HomeCategoryPop(var mContext: Context) : AttachPopupView(mContext) {
    public override fun getImplLayoutId() = R.layout.layout_home_category_pop_list

    public override fun onCreate() {
        super.onCreate()
        (findCachedById(R.id.listHomeCategoryPop) as RecyclerView).layoutManager =
            GridLayoutManager(context, 5)
        adapter = Adapter(tabs)
        // Carries over an index chosen with selectPosition before the popup was created.
        adapter?.selectedPosition = position
        (findCachedById(R.id.listHomeCategoryPop) as RecyclerView).adapter = adapter
        adapter?.addChildClickViewIds(com.melvalia.ydzmbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemChildClickListener { _, _, i ->
            onSelectListener?.onSelect(i)
            dismiss()
        }
        // Uses a direct lookup rather than findCachedById, so this button is never stored in
        // viewCache.
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }
    }

    private var tabs = arrayListOf<CategoryBean>()
    private var adapter: Adapter? = null
    var position = 0
    var onSelectListener: OnCategorySelectListener? = null

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    fun withOnSelectListener(onSelectListener: OnCategorySelectListener): HomeCategoryPop {
        this.onSelectListener = onSelectListener
        return this
    }

    fun selectPosition(position: Int): HomeCategoryPop {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    // Views looked up by id, cached after the first successful lookup
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() = viewCache.clear()

    fun findCachedById(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }
}
