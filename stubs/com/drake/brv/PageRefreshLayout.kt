// Stand-in for BRV (com.drake.brv), which no registry serves: a small binding adapter, grid and divider set-up, and a paging refresh layout on SmartRefreshLayout 2.x.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * A refresh layout that pages its list: a refresh sets [index] back to [startIndex] and runs the
 * onRefresh block, loading more runs onLoadMore (or onRefresh); the block hands its page to [addData],
 * which replaces the list on the first page and appends otherwise, then moves [index] on.
 */
open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs), OnRefreshLoadMoreListener {

    companion object {
        @JvmField
        var startIndex = 1
    }

    var index = startIndex

    var rv: RecyclerView? = null

    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null
    private var onLoadMore: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshLoadMoreListener(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        rv = findList(this)
    }

    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findList(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onLoadMore = block
        return this
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        index = startIndex
        onRefresh?.invoke(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (onLoadMore ?: onRefresh)?.invoke(this)
    }

    /** Loads the first page again, without the pull animation. */
    fun refresh() {
        index = startIndex
        onRefresh?.invoke(this)
    }

    /** Shows the list loading its first page. */
    fun showLoading(tag: Any? = null, refresh: Boolean = true) {
        if (refresh) refresh()
    }

    /** Ends a refresh or a load with its result; [hasMore] false stops loading more. */
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        finishRefresh(success)
        finishLoadMore(success)
        setNoMoreData(!hasMore)
    }

    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        isEmpty: () -> Boolean = { data.isNullOrEmpty() },
        hasMore: BindingAdapter.() -> Boolean = { true }
    ) {
        val target = adapter ?: rv?.adapter as? BindingAdapter
            ?: throw NullPointerException("PageRefreshLayout without a RecyclerView with a BindingAdapter")
        if (index == startIndex) {
            target.models = data
        } else {
            target.addModels(data)
        }
        val more = target.hasMore()
        index += 1
        finish(true, more && !isEmpty())
    }
}
