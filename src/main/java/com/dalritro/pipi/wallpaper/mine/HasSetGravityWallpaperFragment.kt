/*
 * Shows a two-column, paged grid of gravity wallpapers with pull-to-refresh and load-more, fetched
 * through a HomeDataLoader that reports back to this fragment as its WallpaperListView. Setup is
 * split across the base class hooks: preInit builds the adapter and registers with EventBus,
 * initView attaches the adapter to the grid, initPresenter wires the refresh, click and load-more
 * listeners, and initListener requests a page. The shared page counter links them: refresh resets
 * it to 1, each full page advances it, and the load callbacks treat page 1 as a replace rather
 * than an append.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeDataLoader
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallpaperListView
import unnamed.WallpaperStatusEvent

class HasSetGravityWallpaperFragment : BaseFragment(), WallpaperListView {

    private val presenter by lazy { HomeDataLoader(this) }
    var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * One-based index of the next page to request; it only advances after a full page arrives.
     */
    var page = 1
    private var pageSize = 10
    lateinit var adapter: GravityWallpaperListAdapter


    private fun getSourceKey(): String {
        return StringDecoder.decode("")
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    override fun preInit() {
        super.preInit()
        adapter = GravityWallpaperListAdapter()
        adapter.loadMoreModule.loadMoreView = ImageLoader(requireContext(), getSourceKey())
        // Uses the page size as the prefetch distance, so load-more can fire before the user
        // reaches the very end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)//订阅
    }

    override fun initListener() {
        super.initListener()
        // Refresh and load-more both call this to fetch, so anything added here runs on every page
        // request.
        presenter.loadGravities(page, pageSize)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
            .apply {
                layoutManager = GridLayoutManager(requireContext(), 2)
                adapter = this@HasSetGravityWallpaperFragment.adapter
            }
    }

    override fun onGravitiesLoaded(list: ArrayList<GravityBean>) {
        // Page 1 means a first load or a refresh, so the list is replaced; the empty view is
        // inflated only while a context exists, since requireContext would throw otherwise.
        if (page == 1) { //刷新
            finishRefreshing()
            adapter.setList(list)
            if (list.size == 0 && context != null) {
                val inflate = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(inflate)
            }
        } else {
            adapter.addData(list)
        }
        // With pageSize 10, a 10-item page completes loading and moves page to 2; a 7-item page
        // ends load-more and leaves page unchanged. A full last page costs one extra request that
        // comes back short and then ends.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Stops both spinners but leaves page unchanged, so the next refresh or load-more asks for the
     * same page again.
     */
    override fun onLoadError(code: Int) {

        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a failed first page shows the empty view; a failed later page keeps the items
        // already shown.
        if (page == 1 && context != null) {
            val inflate = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(inflate)
        }
    }

    /**
     * Page must be reset before fetching, or onGravitiesLoaded would append instead of replace.
     */
    private fun resetPageAndLoad() {
        page = 1
        initListener()
    }

    override fun initPresenter() {
        super.initPresenter()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener {
                resetPageAndLoad()
            }
        // Passes the adapter's whole list and the tapped position so the preview starts at that
        // item within the same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            GravityPreviewActivity.startPreview(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = adapter.data as ArrayList<GravityBean>?
            })
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListener()
        }
    }

    fun finishRefreshing() {
        // requireView throws when the fragment has no view; the exception is swallowed so a late
        // callback does nothing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                .finishRefresh()
        } catch (e: Exception) {
        }

    }

    /**
     * 接收壁纸收藏/点赞状态变化，在主线程同步更新列表中对应的数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Only WallPaperBean entries are checked; the first one with a matching id gets the first
        // flag that is set, in the order collect, like, cancel collect, cancel like, and the loop
        // stops there.
        val list = adapter.data.filterIsInstance<WallPaperBean>()
        for (wallPaperBean in list) {
            if (wallPaperBean.id == event.id) {
                if (event.isCollect) {
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                }
                Tag.logWithDefaultTag(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in preInit, so the subscription outlives view recreation until
        // the fragment itself is destroyed.
        EventBus.getDefault().unregister(this)//解注册
    }
}
