/*
 * Shows paged wallpaper search results in a two-column grid and keeps their like and collect
 * counts current. A call to search stores the keyword, resets the page to 1 and asks the presenter
 * for results; the presenter answers through showSearchResult or onLoadFailed. Scrolling near the
 * end runs the same request again with the current page. The adapter is null until preInit builds
 * it, so the null-safe calls in initView and initPresenter only take effect after preInit. The
 * fragment registers on the EventBus in preInit and unregisters in onDestroy, and it uses the bus
 * both to post search outcomes and to receive wallpaper status changes.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.ImageLoader as LoadMoreView
import unnamed.SearchEvent
import unnamed.SearchPresenter
import unnamed.StringDecoder
import unnamed.WallpaperSearchView
import unnamed.WallpaperStatusEvent

class WallpaperList4SearchFragment : BaseFragment(), WallpaperSearchView {
    var presenter: SearchPresenter? = null
    var adapter: WallPaperListAdapter? = null
    /**
     * The page number starts at 1. A new search resets it, and it rises only after a full page
     * arrives.
     */
    var page = 1
    var keyword = ""
    /**
     * The page size is also the threshold that counts a reply as a full page, and it sets how many
     * items from the end load-more starts.
     */
    private var pageSize = 10
    var wallPaperList = arrayListOf<WallPaperBean>()
    /**
     * Builds the displayed list with ad slots mixed in. It is reset before each first page so ad
     * placement starts over.
     */
    var dataHelper = ListDataHelper()
    /**
     * preInit reads this value when it builds the adapter, so withSourceType has to be called
     * before preInit for the adapter to get it.
     */
    var sourceType = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    override fun initView() {
        super.initView()

        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }


    override fun initPresenter() {
        super.initPresenter()

        adapter?.setOnItemClickListener { adapter, _, position ->
            openDetail(adapter, position)
        }

        // Load-more calls initListener again, which requests the current page for the stored
        // keyword.
        adapter?.loadMoreModule?.setOnLoadMoreListener { initListener() }

    }

    override fun initListener() {
        super.initListener()
        // With a blank keyword no request is sent, so a load-more before any search does nothing.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.search(keyword, page, pageSize, sourceType)
        }
    }

    override fun preInit() {
        super.preInit()
        presenter = SearchPresenter()
        presenter?.attachView(this)
        adapter = WallPaperListAdapter(
            requireActivity(),
            wallPaperList,
            true,
            sourceType
        ).apply {
            withAdTag4Banner(AdTag.AD_33024)
            withAdTag4NativeList(AdTag.AD_33016)
        }
        adapter?.loadMoreModule?.loadMoreView = LoadMoreView(requireContext(), StringDecoder.decode(""))
        // Load-more starts once the list is scrolled to within pageSize items of its end.
        adapter?.loadMoreModule?.preLoadNumber = (pageSize)
        EventBus.getDefault().register(this)
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The detail screen gets the whole adapter list and the tapped position, not just the
        // single item.
        val data = adapter.data as ArrayList<WallPaperBean>
        //跳转
        DetailPresenter.openDetail(
            requireContext(),
            DetailArgs(data, position),
            pageTag = PageTag.SEARCH,
            wallpaperType = sourceType
        )
        WallPaperModuleHelper.sendRecordEvent(
            4,
            data[position].id
        )
    }


    override fun showSearchResult(list: ArrayList<WallPaperBean>, keyword: String) {
        // A first page replaces the list and scrolls back to the top. Later pages are added to the
        // end.
        if (page == 1) {
            rcvWallpaperListFrag.scrollToPosition(0)
            dataHelper.reset()
            adapter?.setList(
                dataHelper.buildList(list) { bean, adType ->
                    dataHelper.insertItem(
                        bean,
                        adType
                    )
                }
            )

            // An empty first page shows the empty layout and posts a SearchEvent with false; a
            // first page with results posts true.
            if (list.isEmpty()) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_empty_for_search_wallpaper_list,
                    null
                )
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(
                    SearchEvent(
                        sourceType,
                        false
                    )
                )
            } else {
                EventBus.getDefault().post(
                    SearchEvent(
                        sourceType,
                        true
                    )
                )
            }
            //搜索结果页
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (list.isEmpty()) "" else ""),
                    StringDecoder.decode(if (sourceType == 0) "" else "")
                )
            )

        } else {
            // The data helper is not reset here, so ad placement carries on from the earlier
            // pages.
            adapter?.addData(dataHelper.buildList(list) { bean, adType ->
                dataHelper.insertItem(
                    bean,
                    adType
                )
            })
        }

        // With pageSize 10, a reply of 10 items completes the load and moves page to 2. A reply of
        // 7 items ends load-more, and page stays the same.
        if (list.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }

    }

    override fun onLoadFailed(v: Int) {
        try {
            // Clears the loading state so that load-more can be tried again.
            adapter?.loadMoreModule?.loadMoreComplete()
            // Only a failed first page shows the empty layout; a failure on a later page leaves
            // the current list in place.
            if (page == 1) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_empty_for_search_wallpaper_list,
                    null
                )
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(
                    SearchEvent(
                        sourceType,
                        false
                    )
                )
            }
        } catch (e: Exception) {
        }
    }

    fun search(keyword: String) {
        this.keyword = keyword
        page = 1
        initListener()
    }

    /**
     * Returns this fragment so the call can be chained at creation.
     */
    fun withSourceType(sourceType: Int): WallpaperList4SearchFragment {
        this.sourceType = sourceType
        return this
    }

    //更新点赞数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(xa: WallpaperStatusEvent) {

        // If no item matches the id, index stays at -1.
        var index = -1
        val list = adapter?.data as ArrayList<WallPaperBean>
        for (i in 0 until list.size) {
            val wallPaperBean: WallPaperBean = list[i]
            if (wallPaperBean.id == xa.id) {
                // The flags are checked in the order collect, like, cancel collect, cancel like,
                // and only the first one that is set is applied.
                if (xa.isCollect) {
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                } else if (xa.isLike) {
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                } else if (xa.isCancelCollect) {
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                } else if (xa.isCancelLike) {
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                }
                Tag.logWithDefaultTag(StringDecoder.decode("") + wallPaperBean)
                index = i
                // Only the first item with a matching id is updated.
                break
            }
        }

        adapter?.notifyItemChanged(index)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in preInit.
        EventBus.getDefault().unregister(this)
    }
}
