/*
 * Shows a paged list of tag groups on a pull-to-refresh screen, with load-more at the bottom of
 * the list. Every request goes through initListeners, which asks the presenter for the current
 * page. Results come back through onTagsLoaded or onLoadFailed. Page 1 replaces the adapter's data
 * and later pages are appended. The shared page counter moves forward only after a full page
 * arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_my_attention_subject.*
import unnamed.HomeDataLoader
import unnamed.ImageLoader
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent
import unnamed.StringDecoder
import unnamed.TagView

class MyAttentionSubjectAct : BaseActivity(), TagView {
    /**
     * Built with this activity as its TagView, so results come back through onTagsLoaded and
     * onLoadFailed.
     */
    private val presenter: HomeDataLoader by lazy {
        HomeDataLoader(this)
    }
    private val adapter: HotSubjectAdapter by lazy {
        HotSubjectAdapter(this)
    }

    /**
     * Next page to request: starts at 1, pull-to-refresh sets it back to 1, and it rises only
     * after a full page arrives, so a failed load-more asks for the same page again.
     */
    var page: Int = 1
    /**
     * Also serves as the threshold in onTagsLoaded that decides whether more pages may exist.
     */
    var pageSize: Int = 4

    override fun initViews() {
        super.initViews()

        srl.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
        adapter.loadMoreModule.loadMoreView =  ImageLoader(this, StringDecoder.decode(""))
    }

    override fun bindBackButton() {
        super.bindBackButton()

        imgBack.setOnClickListener(::onBackClicked)
        srl.setOnRefreshListener(::onRefreshEvent)
        adapter.loadMoreModule.setOnLoadMoreListener (::loadNextPage)
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    override fun initListeners() {
        super.initListeners()

        // The first load, refresh and load-more all end up here, each sending the current page
        // value.
        presenter.loadTags(page, pageSize)
    }

    override fun initData() {
        super.initData()


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }

    private fun onRefreshEvent(event: RefreshEvent) {
        resetPage()
    }

    private fun resetPage() {
        page = 1
        initListeners()
    }

    override fun onTagsLoaded(list: ArrayList<TagGroupBean>?) {
        // Each group gets a trailing item of style type 4
        if (list != null) {
            for (grp: TagGroupBean in list) {
                grp.list?.add(WallPaperBean(4))
            }
        }

        if (page == 1) {
            hideRefresh()
            adapter.setList(list)

            // A null result on page 1 clears the adapter but shows no placeholder; only a non-null
            // empty list gets the empty view.
            if (list != null && list.size == 0) {
                val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                adapter.setEmptyView(empty)
            }
        } else if (list != null) {
            adapter.addData(list)
        }
        // Counts groups, not the trailing items added inside them. Example with pageSize 4: four
        // groups give loadMoreComplete and page becomes 2; three groups or null give loadMoreEnd,
        // which stops further load-more calls.
        if ((list?.size?:0) >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(code: Int) {
        hideRefresh()
        // A failure on page 1 empties the list; a later failure keeps the data and marks load-more
        // as failed.
        if (page == 1) adapter.setList(null) else adapter.loadMoreModule.loadMoreFail()
    }

    private fun loadNextPage() {
        initListeners()
    }

    private fun hideRefresh() {
        srl?.finishRefresh()
    }
}
