/*
 * Shows one category's wallpapers as a paged two-column grid, with ad placeholder rows mixed in,
 * pull-to-refresh, load-more and an optional header of shortcut entries. withCategory and
 * withTabType configure the fragment before its lifecycle runs. preInit then builds the adapter,
 * header and presenter, initView sets up the grid, initData wires refresh, scroll tracking and the
 * back-to-top button, and initListener starts the page-1 request. The presenter answers through
 * the HomeItemsView callbacks onDataLoaded and onLoadError, which share pageNum and listDataHelper
 * to decide whether to replace or append rows and whether more pages exist. EventBus status events
 * update like and collect counters in place, and item taps open a different screen depending on
 * the row's type.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.changeData2AdList
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.ExperimentFlags
import unnamed.DetailArgs
import unnamed.HomeEntryConfig
import unnamed.HomeItemsView
import unnamed.LoadMoreFooterProvider
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

/**
 * Implements HomeItemsView, so results of HomePresenter.loadHomeItemList come back here through
 * onDataLoaded and onLoadError.
 */
class WallpaperListFragment : BaseFragment(), HomeItemsView {

    /**
     * Created in preInit, and every later callback that touches it assumes preInit has already
     * run.
     */
    lateinit var adapter: WallPaperListAdapter
    var scrollDistance = 0
    /**
     * Net vertical scroll in pixels since the list was last sent back to the top. It drives the
     * back-to-top button in onScrolled.
     */
    var scrollTotal = 0
    var category: CategoryBean? = null
    var scrollOffset = 0
    /**
     * Measured in a post after layout, so it stays 0 until then. While it is 0, any net downward
     * scroll shows the back-to-top button.
     */
    var rootHeight = 0

    /**
     * Passed to the adapter, the presenter and the detail screen. Values 0 and 1 choose the
     * page_name sent with tracking events, and any other value sends an empty page_name.
     */
    var tabType = 0
    lateinit var presenter: HomePresenter
    private val wallpaperList: ArrayList<WallPaperBean> = arrayListOf()
    /**
     * The 1-based page the next request asks for. onRefreshListener sets it to 1, and onDataLoaded
     * advances it only after a full page.
     */
    var pageNum = 1
    /**
     * Page length for requests. It is also the preload distance for load-more and the threshold
     * for a "full page": 26 by default, or 10 for a defaultShow category (set in withCategory).
     */
    var pageSize = 26
    /**
     * Keeps ad-insertion state across pages so that appended pages continue the ad pattern. It is
     * reset on every page-1 load.
     */
    val listDataHelper = ListDataHelper()
    /**
     * A quarter of the screen width in pixels, computed on first access; for example, 1080 px wide
     * gives 270.
     */
    val popSearchDialogDis: Int by lazy { (Utils.getApp().resources.displayMetrics.widthPixels / 4f).toInt() }
    /**
     * Lazily created on first access, and null if the fragment has no context at that moment.
     */
    val searchGuideDialog: SearchGuideDialog? by lazy { context?.let { SearchGuideDialog(it) } }

    /**
     * One-shot switch: the first delayed refresh clears it, so later page-1 loads no longer
     * schedule another.
     */
    private var autoRefreshEnabled = true
    /**
     * Bound to the main looper so delayed callbacks run on the UI thread. Pending messages are
     * dropped in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events are still delivered while the
        // view is destroyed and the fragment is kept.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending postRefreshList so it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread, so the adapter's items are changed on the UI thread. It finds
     * the first row with the event's id and applies exactly one change, checked in order: collect,
     * like, cancel collect, cancel like. The adapter is not notified, so the new counts show when
     * the row is next bound, for example after logPageName's notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        for (item in adapter.data) {
            if (item.id != event.id) {
                continue
            }
            if (event.isCollect) {
                item.collectNum++
                item.collectStatus = true
            } else if (event.isLike) {
                item.likeNum++
                item.likeStatus = true
            } else if (event.isCancelCollect) {
                item.collectNum = item.collectNum - 1
                item.collectStatus = false
            } else if (event.isCancelLike) {
                item.likeNum = item.likeNum - 1
                item.likeStatus = false
            }
            Tag.logWithDefaultTag(StringDecoder.decode("") + item)
            // Stops at the first match, so a second row with the same id keeps its old counts.
            break
        }
    }

    override fun preInit() {
        super.preInit()
        // tabType is read here, so withTabType must be called before preInit, or the adapter gets
        // the default 0.
        adapter = WallPaperListAdapter(requireActivity(), wallpaperList, tabType = tabType)
        // The adapter's layoutMode selects the ad tags: layoutMode 1 uses the 33009/33010 pair,
        // and every other value uses 33001/33002.
        adapter.bannerAdTag =
            if (adapter.layoutMode == 1) AdTag.AD_33009 else AdTag.AD_33001
        adapter.feedAdTag =
            if (adapter.layoutMode == 1) AdTag.AD_33010 else AdTag.AD_33002
        adapter.loadMoreModule.loadMoreView = (LoadMoreFooterProvider(requireContext()))
        // Using pageSize as the preload distance makes load-more start while roughly a page of
        // rows is still ahead of the user.
        adapter.loadMoreModule.preLoadNumber = (pageSize)
        // The header depends on category, so withCategory must also be called before preInit.
        addHeaderView()
        presenter = HomePresenter(this)
        // Height is read in a post so that it is taken after layout. If the view does not exist
        // yet, the lookup yields null and rootHeight stays 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    /**
     * Builder-style setter meant to be called before the fragment is attached. Example: a bean
     * with defaultShow true gives pageSize 10; a null bean or defaultShow false gives 26.
     */
    fun withCategory(bean: CategoryBean?): WallpaperListFragment {
        category = bean
        pageSize = if (bean?.defaultShow == true) 10 else 26
        return this
    }

    fun withTabType(type: Int): WallpaperListFragment {
        tabType = type
        return this
    }

    private fun shouldShowHeader(): Boolean {
        // The header itself depends only on defaultShow. The extra tabType == 0 check limits the
        // delayed refresh in onDataLoaded to the first tab type.
        return category?.defaultShow == true && tabType == 0
    }

    private fun addHeaderView() {
        // Only defaultShow categories get the shortcut header. It is inflated without a parent and
        // handed to the adapter, which places it above the data rows.
        if (category?.defaultShow == true) {
            val header = LayoutInflater.from(requireContext())
                .inflate(R.layout.header_home_wallpaper_list, null)
            // The transparent-wallpaper entry can be hidden by config. Its click listener is still
            // bound below.
            header.findViewById<RelativeLayout>(R.id.rlHomeTransparent).visibility =
                if (HomeEntryConfig.hideTransparentEntry()) View.GONE else View.VISIBLE
            bindClickListeners(header)
            adapter.addHeaderView(header)
        }
    }

    /**
     * Each shortcut tracks its event first and then opens its screen, and the tap fails if the
     * fragment is detached because requireContext throws. Most events carry the tabType-based
     * page_name.
     */
    private fun bindClickListeners(cardView: View) {
        cardView.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
        }
        cardView.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DesktopIslandMainActivity.startSimple(requireContext())
        }
        cardView.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            WebViewActivity.start(requireContext())
        }
        // The bell row is hidden when the channel equals either of two configured values. Its
        // click listener stays bound but cannot be reached.
        if (ExperimentFlags.channel() == StringDecoder.decode("") || ExperimentFlags.channel() == StringDecoder.decode("")) {
            cardView.findViewById<RelativeLayout>(R.id.rl_bell).visibility =
                View.GONE
        }
        cardView.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
        }
        cardView.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), TransparentActivity::class.java))
        }
        cardView.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), DecorateActivity::class.java))
        }
        cardView.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), PetAct::class.java))
        }
        cardView.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
        }
        cardView.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            startActivity(Intent(requireContext(), AvatarAct::class.java))
        }
        cardView.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                )
            )
            DayRecommendActivity.launch(requireContext())
        }

        // Tracked once each time the header is bound, which happens in preInit, not on a tap.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        cardView.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            QRCodeWpListActivity.start(requireContext())
        }
    }

    /**
     * Clears any pending refresh before posting. Several page-1 loads within 2000 ms therefore
     * leave a single refresh, 2 s after the last one.
     */
    private fun scheduleAutoRefresh() {
        handler.removeCallbacksAndMessages(null)
        if (autoRefreshEnabled) {
            handler.postDelayed(this::postRefreshList, 2000)
        }
    }

    private fun postRefreshList() {
        // Runs on the RecyclerView's queue, after the current layout pass. If the view is already
        // gone, nothing runs and the flag stays set.
        view?.findViewById<RecyclerView>(R.id.listHomeTab)?.post {
            autoRefreshEnabled = false
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebinds every row when the page is logged, which also shows counter changes from
     * onMessageEvent. Any exception from notifying is swallowed.
     */
    override fun logPageName() {
        super.logPageName()
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    /**
     * The position argument is ignored. The event records the category name, then the refresh
     * indicator and the load-more footer are ended. pageNum is unchanged, so the next load-more or
     * refresh asks for the same page again.
     */
    override fun onLoadError(position: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                filter = "${category?.name}",
                page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
            )
        )
        try {
            finishRefresh6()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        // Page 1, from first load or pull-to-refresh: stop the refresh animation and restart ad
        // placement from the top of the list.
        if (pageNum == 1) {
            finishRefresh6()
            listDataHelper.reset()
            // Merges ad rows into the fetched data. The first lambda records each insertion in the
            // helper, and the second builds the placeholder bean: type 9 for a fixed banner, 10
            // for an N21 banner, and the default bean otherwise. Types 9 and 10 span both grid
            // columns.
            val listAd = listDataHelper.changeData2AdList(data, { ad, typ ->
                listDataHelper.insertItem(ad, typ)
            }, { ad ->
                when (ad) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            })
            // An empty first page installs an empty view. Failures, for example from
            // requireContext when detached, are ignored, and the empty list is still set below.
            if (data.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                        .text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            // Replaces the whole list, so a refresh discards every previously loaded page.
            adapter.setNewData(listAd)
            if (shouldShowHeader()) {
                scheduleAutoRefresh()
            }
        } else {
            // Later pages are appended using the helper's continuing state, so ad spacing carries
            // on across pages.
            adapter.addData(listDataHelper.changeData2AdList(data, { ad, typ ->
                listDataHelper.insertItem(ad, typ)
            }, { ad ->
                when (ad) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            }))
        }
        // data.size counts only fetched items, before ads are added. With pageSize 26, getting 26
        // items completes load-more and moves to the next page; getting 25 ends load-more, and no
        // further page is requested until a refresh.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * This screen has no daily-recommendation block, so the callback does nothing.
     */
    override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {}

    override fun initListener() {
        super.initListener()
        // Starts the first page-1 request, which requires presenter from preInit.
        onRefreshListener()
    }

    /**
     * Swallows the exception requireView throws when the view no longer exists, for callbacks that
     * arrive after the view is destroyed.
     */
    private fun finishRefresh6() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(
            ClassicsHeader(context)
        )
        // Two spans per row, so a normal wallpaper takes half the width.
        val mGridLayoutManage = GridLayoutManager(requireContext(), 2)
        mGridLayoutManage.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Adapter positions include header rows. With one header, position 3 maps to
                // data[2]. Positions past the data, such as the load-more footer, return 0, and so
                // does a non-bean row.
                val index = position - adapter.headerLayoutCount
                if (index >= adapter.data.size) {
                    return 0
                }
                val type =
                    (adapter.data[index] as? WallPaperBean ?: return 0).type
                // Banner placeholders (types 9 and 10) fill the row. Every other type shares the
                // row with one neighbour.
                return if (type == 9 || type == 10) {
                    2 // 广告类型占两个单位的宽度
                } else {
                    1 // 非广告类型占一个单位的宽度
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = mGridLayoutManage
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    /**
     * Resets paging before loading. Used for the initial load and for pull-to-refresh, and
     * onDataLoaded then replaces the list because pageNum is 1.
     */
    private fun onRefreshListener() {
        pageNum = 1
        loadPresenterData()
    }

    private fun loadPresenterData() {
        // Without a category nothing is requested and no callback follows.
        category?.let {
            presenter.loadHomeItemList(
                it.id,
                pageNum,
                pageSize,
                tabType,
                category?.name
            )
        }
    }

    override fun initData() {
        super.initData()
        // A pull-down restarts from page 1 through the same path as the initial load.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            onRefreshListener()
        }
        NewUserGiftHelper.attachRecycler(requireView().findViewById<RecyclerView>(R.id.listHomeTab))
        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling stops, a scroll event is tracked. If the last row is fully
                    // visible and load-more has ended, an end-of-list event is tracked as well.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                filter = "${category?.name ?: ""}",
                                page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                            )
                        )
                        // The scroll callback can outlive the view, so it returns early when the
                        // list can no longer be found.
                        if (view?.findViewById<RecyclerView?>(R.id.listHomeTab) == null) {
                            return
                        }
                        val layoutManager =
                            (
                                view?.findViewById<RecyclerView?>(R.id.listHomeTab)?.layoutManager
                                    ?: throw NullPointerException(
                                        StringDecoder.decode("")
                                    )
                            ) as GridLayoutManager
                        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        val itemCount = layoutManager.itemCount
                        // itemCount includes header and footer, so this compares against the true
                        // last adapter position.
                        if (lastItemPosition == (itemCount - 1) && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringDecoder.decode(""), EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    filter = "${category?.name ?: ""}",
                                    page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                                )
                            )
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is positive when scrolling down and negative when scrolling up, so
                    // scrollTotal is the net distance from where counting started.
                    scrollTotal += dy
                    scrollOffset += dy
                    // Example: with rootHeight 1000 the button appears once the net scroll exceeds
                    // 2000 px and hides again when it falls back to 2000 or less.
                    if (scrollTotal > rootHeight * 2) {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.isVisible = true
                    } else {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.isVisible = false
                    }
                }
            })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The list jumps to the top, so the counter is reset to match, and the button is
            // hidden at once instead of waiting for the next scroll.
            scrollTotal = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.isVisible = false
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Load-more reuses loadPresenterData with the pageNum that onDataLoaded has already
        // advanced, so it fetches the following page.
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPresenterData()
        }
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores a second tap on the same view within 1000 ms, so one tap cannot open two
        // screens.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val data = adapter.data as ArrayList<WallPaperBean>
        val currentData = data[position]

        // Dispatches on row type. Wallpaper types 0, 1 and 2 open the detail pager, and 5, 6, 11
        // and 12 open their own screens. Other types, including the banner placeholders 9 and 10,
        // do nothing.
        when (currentData.type) {
            0, 1, 2 -> {
                // Built before tracking and navigation so the detail screen gets only wallpaper
                // rows and the clicked row's index among them.
                val pageData = buildPageData(data, position)
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        filter = "${category?.name ?: ""}", source = "${currentData.id}",
                        page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                DetailPresenter.openDetail(
                    requireContext(),
                    pageData,
                    pageTag = PageTag.MAIN,
                    category = category,
                    wallpaperType = tabType
                )
                // Reported after the detail screen is launched, with the id of the clicked row.
                WallPaperModuleHelper.reportCountsEvent(
                    4,
                    data[position].id
                )
            }

            5 -> {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DayRecommendActivity.launch(requireContext())
            }

            6 -> {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        filter = "${currentData.tagName}",
                        page_name = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )
                // Opens the tag list with the row's id and tagName as extras.
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), currentData.id)
                intent.putExtra(StringDecoder.decode(""), currentData.tagName)
                startActivity(intent)
            }

            11 -> {
                // Copies the fields the touch-wallpaper screen needs, turning the numeric id into
                // a string.
                val bean = TouchWallpaperBean().apply {
                    this.id = "${currentData.id}"
                    this.wallpaperName = currentData.wallpaperName
                    this.previewImage = currentData.previewImage
                    this.imageGroup = currentData.imageGroup
                }
                TouchWallpaperDetailAct.start(
                    requireContext(),
                    bean,
                    true,
                    PageTag.HOME_DYNAMIC_TAB
                )
            }

            12 -> {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                QRCodeWpListActivity.start(requireContext())
            }

            else -> {}
        }
    }

    /**
     * Filters the list to wallpaper types 0, 1 and 2 and finds the clicked row's index in that
     * filtered list by temporarily marking it with isClick. Example: types [0, 9, 1, 2] with a tap
     * at index 2 give a filtered list drawn from positions 0, 2 and 3, and indexNew 1.
     */
    private fun buildPageData(
        data: ArrayList<WallPaperBean>,
        index: Int
    ): DetailArgs {
        data[index].isClick = true
        var indexNew = 0
        val arrayList = ArrayList<WallPaperBean>()
        for (i in data.indices) {
            if (data[i].type == 0 || data[i].type == 1 || data[i].type == 2) {
                arrayList.add(data[i])
            }
        }
        // 找到被点击的下标
        for (i in arrayList.indices) {
            // Takes the first marked row, so the result depends on no other row still carrying
            // isClick.
            if (arrayList[i].isClick) {
                indexNew = i
                break
            }
        }
        // Clears the mark so it does not affect the index on a later click.
        data[index].isClick = false
        return DetailArgs(arrayList, indexNew)
    }
}
