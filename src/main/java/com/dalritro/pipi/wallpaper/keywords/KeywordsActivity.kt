/*
 * Shows the wallpapers for one keyword in a two-column grid. The keyword arrives through a
 * companion field that start() sets before launching, so the screen depends on being opened
 * through start(). initListeners is the one loading path: it asks HomePresenter for the keyword's
 * feed, and both pull-to-refresh and load-more call it again. Results come back through the
 * KeywordsView callbacks, which stop the refresh indicator and, on success, replace the grid
 * contents.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import kotlinx.android.synthetic.main.activity_keywords.*
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.KeywordsView
import unnamed.ImageLoader as LoadMoreView
import unnamed.StringDecoder

class KeywordsActivity : BaseActivity(), KeywordsView {

    private val historyAdapter = MakeHistoryAdapter()

    /**
     * Created on first use; initPresenter binds this activity as its wallpaper view so results
     * reach showWallpapers or onLoadFailed.
     */
    val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    override fun initViews() {
        tvTitle.text = currentBean?.wd
        keywordsRecyclerView.layoutManager = GridLayoutManager(this, 2)
        keywordsRecyclerView.adapter = historyAdapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
    }

    override fun bindBackButton() {
        super.bindBackButton()

        // Opens the detail screen with the adapter's whole list plus the tapped index, so detail
        // starts at item i of that same list; a null list opens nothing.
        historyAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val wallpapers = baseQuickAdapter.data as ArrayList<WallPaperBean>?
            wallpapers?.let {
                DetailPresenter.openDetail(
                    this,
                    DetailArgs(it, i),
                    pageTag = PageTag.KEYWORDS_VIEW,
                    wallpaperType = 0
                )
            }
        }
        srlWallPaperList.setOnRefreshListener {
            initListeners()

        }
    }

    override fun initListeners() {
        // With no keyword stored, no request is made.
        currentBean?.let {
            homePresenter.loadWallpaperFeed(it.id)
        }
    }

    override fun showWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        finishRefresh()
        // setList replaces rather than appends, and loadMoreEnd then marks the list as finished,
        // so each successful load shows one whole feed.
        historyAdapter.setList(wallpapers)
        historyAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onLoadFailed(errorCode: Int) {
        finishRefresh()
    }

    private fun finishRefresh() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initPresenter() {
        homePresenter.bindWallpaperView(this)
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }

        historyAdapter.loadMoreModule.loadMoreView = LoadMoreView(this, getTagName())
        // Load-more fires once the user scrolls within two items of the end.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }

    companion object {
        /**
         * Shared by every instance; each start() call overwrites it, so a screen reading it later
         * sees the newest keyword.
         */
        private var currentBean: KeyWordsBean? = null

        fun start(context: Context, bean: KeyWordsBean) {
            reportKeyword(bean)
            currentBean = bean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

        private fun reportKeyword(it: KeyWordsBean) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    it.wd))
        }
    }

    private fun getTagName(): String {
        return StringDecoder.decode("")
    }
}
