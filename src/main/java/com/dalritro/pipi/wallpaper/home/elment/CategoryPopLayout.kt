/*
 * An overlay view that shows categories in a four-column grid. It hides itself when a category is
 * chosen, when the close icon is tapped or when its backdrop is tapped. The constructor only
 * queues setup with post, so inflation, adapter creation and listener wiring happen later on the
 * main thread. Until then, selectPosition only records the index, and initRecyclerView hands that
 * index to the new adapter. The listener receives the tapped adapter position.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var tabs = arrayListOf<CategoryBean>()
    private var adapter: Adapter? = null
    var position = 0
    var onSelectListener: OnCategorySelectListener? = null

    private fun initRecyclerView() {
        (findCachedById(R.id.listHomeCategoryPop) as RecyclerView).layoutManager =
            GridLayoutManager(context, 4)
        adapter = Adapter(tabs)
        // Applies an index stored by selectPosition before setup ran.
        adapter?.selectedPosition = position
        (findCachedById(R.id.listHomeCategoryPop) as RecyclerView).adapter = adapter
        adapter?.addChildClickViewIds(com.melvalia.ydzmbz.R.id.tvHomeCategoryListItem)
        // i is the adapter position of the tapped text view, and the overlay hides right after the
        // listener is notified.
        adapter?.setOnItemChildClickListener { _, _, i ->
            onSelectListener?.onSelect(i)
            visibility = GONE
        }
        (findCachedById(R.id.imgHomeCategoryClose) as ImageView).setOnClickListener {
            visibility = GONE
        }
    }

    private fun initListeners() {
        // Taps on the overlay itself, outside child views that take the click, also hide it.
        setOnClickListener {
            visibility = GONE
        }
    }

    private fun setup() {
        inflateLayout()
        initRecyclerView()
        initListeners()
    }

    init {
        // Deferred past construction, so the adapter stays null and child lookups find nothing
        // until this runs.
        post {
            setup()
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    fun selectPosition(position: Int): CategoryPopLayout {
        this.position = position
        adapter?.selectedPosition = position
        // Redraws every cell because both the old and the new selected cell need restyling. Before
        // setup the adapter is null, so only position changes.
        adapter?.notifyDataSetChanged()
        return this
    }

    fun withOnSelectListener(onSelectListener: OnCategorySelectListener): CategoryPopLayout {
        this.onSelectListener = onSelectListener
        return this
    }

    // Views looked up by id, cached after the first successful lookup
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() = viewCache.clear()

    fun findCachedById(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }
}
