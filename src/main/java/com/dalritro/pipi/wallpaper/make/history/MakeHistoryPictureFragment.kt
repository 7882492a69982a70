/*
 * Shows a paged two-column grid of wallpapers with pull-to-refresh and load-more, and opens the
 * detail screen when an item is tapped. Each request goes through the lazily created HomePresenter
 * for the current page. showWallpapers replaces the data on page 1, appends it on later pages, and
 * advances page only when results arrive. Refresh resets page to 1 and load-more repeats the
 * request at the current page, and both do this by calling initListener.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import unnamed.DetailArgs
import unnamed.KeywordsView
import com.chad.library.adapter.base.module.BaseLoadMoreModule as LoadMoreModule
import unnamed.ImageLoader as LoadMoreView
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent
import unnamed.StringDecoder

open class MakeHistoryPictureFragment : BaseFragment(), KeywordsView {
    private val adapter = MakeHistoryAdapter()
    /**
     * Next page to request, starting at 1; only showWallpapers increments it and only onRefresh
     * resets it.
     */
    var page = 1

    override fun preInit() {
        getPresenter().bindWallpaperView(this)
        val loadMoreModule: LoadMoreModule = adapter.loadMoreModule
        loadMoreModule.loadMoreView = (LoadMoreView(requireContext(), getEmptyMessage()))
        // Load-more fires once the user scrolls within two items of the end.
        adapter.loadMoreModule.preLoadNumber = (2)
    }

    private val presenterLazy = lazy {
        HomePresenter(this)
    }

    fun getPresenter(): HomePresenter {
        return presenterLazy.value
    }

    /**
     * Open, so subclasses can change where a tap leads; it receives all loaded items and the
     * tapped index.
     */
    open fun openDetail(list: java.util.ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetail(
            requireContext(),
            DetailArgs(list, position),
            pageTag = PageTag.MAKE_FOR_MINE,
            wallpaperType = 1
        )
    }

    override fun initListener() {
        getPresenter().loadWallpapers(page)
    }

    override fun showWallpapers(list: java.util.ArrayList<WallPaperBean>) {
        finishRefresh()
        // Page 1 means a first load or a refresh, so the data is replaced instead of appended, and
        // an empty result installs the empty view.
        if (page == 1) {
            if (list.isEmpty()) showEmptyView()
            adapter.setList(list)
        } else adapter.addData(list)
        // An empty page ends load-more: after pages 1 and 2 return items, page is 3, and an empty
        // page 3 stops further requests while page stays 3.
        if (list.isEmpty()) adapter.loadMoreModule.loadMoreEnd()
        else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initView() {
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Any exception raised while stopping the refresh animation is swallowed.
     */
    private fun finishRefresh() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * page is left unchanged, so the next load-more asks for the same page again.
     */
    override fun onLoadFailed(action: Int) {
        finishRefresh()
    }

    override fun initPresenter() {
        adapter.loadMoreModule.setOnLoadMoreListener { reloadData(this) }
        adapter.setOnItemClickListener { clickedAdapter, view, position ->
            onItemClick(
                this,
                clickedAdapter,
                view,
                position
            )
        }
        srlWallPaperList.setOnRefreshListener { refreshLayout: RefreshEvent ->
            onRefresh(
                this,
                refreshLayout
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    private fun reloadData(that: MakeHistoryPictureFragment) {
        that.initListener()
    }

    private fun onItemClick(
        that: MakeHistoryPictureFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        // The adapter's whole data list is passed, so the detail screen can move across every
        // loaded wallpaper.
        that.openDetail(
            adapter.data as java.util.ArrayList<WallPaperBean>,
            i
        )
    }

    private fun onRefresh(that: MakeHistoryPictureFragment, refreshLayout: RefreshEvent) {
        that.page = 1
        that.initListener()
    }

    private fun showEmptyView() {
        val notDataView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        val text: String = StringDecoder.decode("")
        notDataView.tvEmptyForWallpaperList.text = text
        adapter.setEmptyView(notDataView)
    }

    private fun getEmptyMessage(): String {
        return StringDecoder.decode("")
    }
}
