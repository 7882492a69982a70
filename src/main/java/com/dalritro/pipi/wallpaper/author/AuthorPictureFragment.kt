/*
 * Shows one author's wallpapers in a two-column paged grid. Requests go to the presenter with the
 * author name as the keyword. Results return through showWallpapers, which replaces the list for
 * page 1 and appends for later pages. Load-more repeats the same request, so the page counter is
 * the only state linking successive calls.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.DetailArgs
import unnamed.ImageLoader
import unnamed.KeywordsView
import unnamed.StringDecoder

open class AuthorPictureFragment : BaseFragment, KeywordsView {
    private val authorAdapter = AuthorAdapter()
    var authorName = ""
    /**
     * This is the 1-based page to request next, and showWallpapers advances it only after a
     * non-empty result.
     */
    var page = 1

    val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    constructor() : super()
    constructor(authorName: String) : this() {
        this.authorName = authorName
    }

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine

    override fun preInit() {
        // Making this fragment the presenter's view routes results to showWallpapers and
        // onLoadFailed.
        homePresenter.wallpaperView = this
        authorAdapter.loadMoreModule.loadMoreView = ImageLoader(requireContext(), getAuthorKey())
        authorAdapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getAuthorKey(): String {
        return StringDecoder.decode("")
    }

    override fun initListener() {
        homePresenter.loadWallpapersByKeyword(page, authorName, 1)
    }

    override fun initView() {
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = authorAdapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initPresenter() {
        // Load-more reuses initListener, which sends the page value that showWallpapers has
        // already advanced.
        authorAdapter.loadMoreModule.setOnLoadMoreListener { initListener() }
        authorAdapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>, position   )
        }
    }

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetail(requireContext(), DetailArgs(list, position), pageTag = PageTag.AUTHOR_VIEW, wallpaperType = 1)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun showWallpapers(list: ArrayList<WallPaperBean>) {
        finishRefresh2()
        if (page == 1) {
            authorAdapter.setList(list)
        } else {
            authorAdapter.addData(list)
        }
        // An empty result ends load-more and leaves page unchanged. For example, once pages 1 and
        // 2 return data, page is 3, and an empty page 3 stops further loading.
        if (list.size == 0) {
            authorAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            authorAdapter.loadMoreModule.loadMoreComplete()
        };
    }

    private fun finishRefresh2() {
        // Any exception from finishing the refresh is ignored, so the calling method still
        // continues.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onLoadFailed(errorCode: Int) {
        // A failure only stops the refresh indicator. It changes neither page nor the load-more
        // state.
        finishRefresh2()
    }
}
