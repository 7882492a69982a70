/*
 * Shows a two-column grid of wallpapers the user has set, loaded page by page through
 * HomeDataLoader, which reports back through onWallpapersLoaded or onLoadError. The adapter is
 * built in preInit, attached to the RecyclerView in initView and wired to refresh, load-more and
 * click listeners in initPresenter, where refresh and load-more both reload by calling
 * initListener. loadType is both the page to request and the first-page flag, so refresh resets it
 * to 1 and each full page advances it. EventBus events patch like and collect counts on items
 * already in the list.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DetailArgs
import unnamed.HomeDataLoader
import unnamed.IMineView
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

/**

 * 我设置过的壁纸
 */

class HasSetWallpaperFragment : BaseFragment(), IMineView {
    /**
     * Set through withPage; it becomes the adapter's item type, the wallpaper type passed to the
     * detail screen and the last argument of every load request, so it must be set before preInit
     * to reach the adapter.
     */
    var page = 0
    var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    /**
     * Assigned only in preInit; the listener, callback and event methods all read it and would
     * throw if they ran before preInit.
     */
    lateinit var adapter: WallPaperListAdapter
    /**
     * Compared with pageSize in onWallpapersLoaded: a full page of 10 moves it from 1 to 2, so the
     * next load-more asks for page 2 and appends instead of replacing.
     */
    var loadType = 1//当前加载页（1为首页刷新）
    private val pageSize = 10
    private val minePresenter by lazy { HomeDataLoader(this) }

    private val emptyLabel: String
        get() = StringDecoder.decode("")
    private val emptyText: String
        get() = StringDecoder.decode("")

    /**
     * Returns this so the page can be set while constructing the fragment.
     */
    fun withPage(page: Int): HasSetWallpaperFragment {
        this.page = page
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    override fun preInit() {
        super.preInit()
        adapter = WallPaperListAdapter(
            requireActivity(),
            wallpapers,
            imageOverDraw = false,
            itemType = page
        )
        adapter.loadMoreModule.loadMoreView = ImageLoader(requireContext(), emptyLabel)
        // A preLoadNumber equal to pageSize lets load-more fire before the user reaches the last
        // item.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Registered here and unregistered in onDestroy, so status events keep arriving while the
        // view is destroyed and recreated.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        //刷新加载
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(requireContext())
        )
        //列表
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        // Refresh and load-more both route here, so the request depends only on loadType: 1
        // replaces the list, anything higher appends.
        minePresenter.loadWallPapers(loadType, pageSize, page)
    }

    override fun initPresenter() {
        super.initPresenter()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener {
                // Resetting to 1 makes the next result replace the list and restart paging,
                // whatever page load-more had reached.
                loadType = 1
                initListener()
            }
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val list: ArrayList<WallPaperBean> = baseAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                context = requireContext(),
                args = DetailArgs(
                    list,
                    position
                ),
                pageTag = PageTag.MINE,
                wallpaperType = page,
            )
            WallPaperModuleHelper.sendRecordEvent(
                4,
                list[position].id
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListener()
        }
    }

    override fun onWallpapersLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        // First page: stop the refresh spinner and replace the data; the empty view is added only
        // when the page is empty and the fragment is still attached.
        if (loadType == 1) {
            finishRefreshSafely()
            adapter.setList(wallPaperList)
            if (wallPaperList.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallPaperList)
        }
        // A page shorter than pageSize is taken as the last one: with pageSize 10, 10 items keep
        // load-more open and advance loadType, while 7 items end it and leave loadType unchanged.
        if (wallPaperList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            loadType++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * requireView throws once the view is gone, so the exception is swallowed and a load result
     * that arrives after that does not crash.
     */
    fun finishRefreshSafely() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun onLoadError(page: Int) {
        try {
            finishRefreshSafely()
            // loadMoreComplete rather than loadMoreEnd keeps load-more available, so a failed
            // later page can be requested again with the same loadType.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        // Only a failed first page shows the empty view; a failed later page leaves the loaded
        // items in place.
        if (loadType == 1 && context != null) {
            val emptyView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        (adapter.data as ArrayList<WallPaperBean>).forEach {
            if (it.id == event.id) {
                if (event.isCollect) {
                    it.collectNum++
                    it.collectStatus = true
                } else if (event.isLike) {
                    it.likeNum++
                    it.likeStatus = true
                } else if (event.isCancelCollect) {
                    it.collectNum--
                    it.collectStatus = false
                } else if (event.isCancelLike) {
                    it.likeNum--
                    it.likeStatus = false
                }
                Tag.printLog(StringDecoder.decode("") + it)
                return
            }
        }
    }
}
