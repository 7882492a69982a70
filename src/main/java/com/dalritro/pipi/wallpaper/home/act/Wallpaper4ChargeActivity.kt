/*
 * Shows charge-animation wallpapers in a two-column grid, loaded page by page through
 * HomePresenter, which reports back through showWallpapers or onLoadFailed on this KeywordsView.
 * The adapter and presenter are lateinit and created in initPresenter, so they must exist before
 * initViews and bindBackButton use them. pageNumber is shared by every load path: a refresh sets
 * it back to 1, and it only moves forward after a full page arrives. Items pass through
 * insertAdSlots, which counts positions with loadedIndex, before the adapter gets them. EventBus
 * messages update like and collect state on items already shown.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_wallpaper4_charge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DetailArgs
import unnamed.ImageLoader
import unnamed.KeywordsView
import unnamed.AppStateManager as ProgressBarHelper
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

/**
 * @功能描述 充电动画壁纸列表页面
 */
class Wallpaper4ChargeActivity : BaseActivity(), KeywordsView {
    // 来源标识
    var sourceTag = ""

    // 壁纸适配器
    lateinit var adapter: WallPaperListAdapter

    // 壁纸列表Presenter
    lateinit var presenter: HomePresenter

    // 首次加载时是否需要展示加载框
    var adPending = true

    // 已处理的壁纸位置，用于计算广告位
    var loadedIndex = 0

    // 当前数据数量
    var itemCount = 0

    // 壁纸数据列表
    var wallPapers = ArrayList<WallPaperBean>()

    // 当前页码
    var pageNumber = 1

    // 页大小
    var pageSize = 10

    /**
     * Attaches the adapter built in initPresenter to a grid with two columns, so the adapter must
     * already exist.
     */
    override fun initViews() {
        super.initViews()

        tvTitle.text = StringDecoder.decode("")

        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    override fun bindBackButton() {
        super.bindBackButton()

        // 绑定刷新事件
        srlWallPaperList.setOnRefreshListener { reloadFirstPage() }

        // 绑定条目点击事件
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as ArrayList<WallPaperBean>
            // Passes the adapter's whole list and the tapped position, so the detail screen opens
            // on that item within the same list.
            DetailPresenter.openDetail(
                this@Wallpaper4ChargeActivity,
                DetailArgs(data, position),
                pageTag = PageTag.CHARGE_ANIM
            )

            // Reports the tapped wallpaper's id with the fixed type code 4.
            data[position].let { WallPaperModuleHelper.reportCountsEvent(4, it.id) }
        }

        // A load-more request calls initListeners, which fetches the current pageNumber;
        // showWallpapers has already moved that number forward after the last full page.
        adapter.loadMoreModule
            .setOnLoadMoreListener { initListeners() }

        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = listWallPaperListAct.layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
                    val itemCount = manager.itemCount

                    // Puts load-more into its loading state only when the last fully visible
                    // position is the final item, for example position 19 of 20 items.
                    if (lastVisibleItemPosition == itemCount - 1) {
                        adapter.loadMoreModule
                            .loadMoreToLoading()
                        val loadMoreStatus = LoadMoreStatus.End
                    }
                }

            }
        })
    }

    /**
     * Requests the current page. The progress bar appears only on the first page-1 load, because
     * adPending is cleared at once, so later pull-to-refresh reloads rely on the refresh header
     * instead.
     */
    override fun initListeners() {
        super.initListeners()
        if (pageNumber == 1) {
            if (adPending) {
                ProgressBarHelper.showProgressBar(activity = this)
                adPending = false
            }

            presenter.loadWallpaperBatch(pageNumber, pageSize, 0)
        } else {
            presenter.loadWallpaperBatch(pageNumber, pageSize, 0)
        }
    }

    /**
     * Page 1 replaces the whole list and resets the counters. Later pages are appended. In both
     * cases items go through insertAdSlots first.
     */
    override fun showWallpapers(list: ArrayList<WallPaperBean>) {
        // 追加广告条目
        if (pageNumber == 1) {
            // Resetting loadedIndex makes ad slot positions start again from the first item of a
            // fresh list.
            itemCount = 0
            loadedIndex = 0
            ProgressBarHelper.dismissProgressBar(this)
            finishRefreshing()

            adapter.setList(insertAdSlots(list))
            // The empty view is set only when the first page comes back with no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(insertAdSlots(list))
        }

        // 根据本页数量判断是否还有更多数据
        if (list.size >= pageSize) {
            adapter.loadMoreModule
                .loadMoreComplete()
            pageNumber++
        } else {
            adapter.loadMoreModule
                .loadMoreEnd()
        }
    }

    /**
     * pageNumber is left unchanged, so the next load-more or refresh asks for the same page again.
     */
    override fun onLoadFailed(errorCode: Int) {
        ProgressBarHelper.dismissProgressBar(this)
        // Any exception from closing the refresh or load-more state is swallowed, so the empty
        // view below is still set.
        try {
            finishRefreshing()

            adapter.loadMoreModule
                .loadMoreComplete()
        } catch (e: Exception) {
        }

        if (pageNumber == 1) {
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        sourceTag = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // The adapter is built on wallPapers, the list owned by this activity, and is given the
        // values true and 2.
        adapter = WallPaperListAdapter(
            this,
            wallPapers,
            true,
            2
        )
            .apply {
                loadMoreModule.loadMoreView =
                    ImageLoader(
                        this@Wallpaper4ChargeActivity,
                        getSourceTagArg()
                    )

                // Load-more fires once the user comes within pageSize items of the end of the
                // list, not only at the last item.
                loadMoreModule.preLoadNumber = pageSize
            }
        presenter = HomePresenter(this).apply {
            bindWallpaperView(this@Wallpaper4ChargeActivity)
        }

        // Registration is paired with unregister in onDestroy, so events stop reaching this
        // activity after it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * 壁纸状态变更的消息监听
     * @param event 壁纸状态变更消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Only the first item whose id matches is changed, and the loop then stops. Its count and
        // status are changed in place on the adapter's own data.
        val list = adapter.data
        for (any in list) {
            any as WallPaperBean

            if (any.id == event.id) {
                // The when applies only the first true flag, checked in this order: collect, like,
                // cancel collect, then cancel like.
                when {
                    event.isCollect -> {
                        any.collectNum++
                        any.collectStatus = true
                    }
                    event.isLike -> {
                        any.likeNum++
                        any.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        any.collectNum--
                        any.collectStatus = false
                    }
                    event.isCancelLike -> {
                        any.likeNum--
                        any.likeStatus = false
                    }
                }

                Tag.printLog(StringDecoder.decode("") + any)

                break
            }
        }
    }


    /**
     * Pull-to-refresh goes back to page 1, so showWallpapers will replace the list rather than
     * append to it.
     */
    private fun reloadFirstPage() {
        pageNumber = 1
        initListeners()
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }

    override fun isStatusBarLightMode(): Boolean {
        return false
    }

    private fun getSourceTagArg(): String {
        return StringDecoder.decode("")
    }

    /**
     * 按广告配置标记广告位
     */
    private fun insertAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfig: InnerAdConfigBean? = AdManager.adConfig
        // Without an ad config, the defaults are an interval of 7 and a first index of 3.
        val interval = adConfig?.slideInterval ?: 7
        val firstAdSlogIndex = adConfig?.showInterval ?: 3

        val result = ArrayList<WallPaperBean>().apply {
            for (any in list) {
                // Because loadedIndex keeps counting across pages, with defaults 3 and 7 the items
                // at running indexes 10, 17, 24 and so on are marked. Index 3 itself is never
                // marked, since the difference must be positive.
                if (firstAdSlogIndex != loadedIndex
                    && loadedIndex - firstAdSlogIndex > 0
                    && (loadedIndex - firstAdSlogIndex) % interval == 0
                ) {
                    // Marks the wallpaper object itself with type 2. No separate ad item is added.
                    any.type = 2
                }

                add(any)
                loadedIndex++
                itemCount++
            }
        }

        return result
    }

    /**
     * 完成刷新拉动
     */
    private fun finishRefreshing() {
        // Any exception from finishing the refresh is swallowed, so callers such as showWallpapers
        // carry on.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }
}
