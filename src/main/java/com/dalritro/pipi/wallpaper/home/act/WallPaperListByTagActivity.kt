/*
 * Shows a paged two-column grid of wallpapers for one tag, under a collapsible header that holds
 * the tag's name, follower count, description, blurred background and follow button. initPresenter
 * reads the tag id and name from the intent and creates the adapter, the presenter and the
 * EventBus registration, so it has to run before initViews and bindBackButton, which use the
 * adapter. initListeners asks the presenter for the current page. Results return through
 * onTopicLoaded into appendWallPapers, and failures go to onLoadFailed. The shared `page` counter
 * decides whether a response replaces the list or extends it, and it only advances after a full
 * page arrives.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AppStateManager
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.DetailArgs
import unnamed.FlingHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.ImageLoader as LoadMoreView
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent
import unnamed.RetryableView
import unnamed.StringDecoder
import unnamed.TopicView
import unnamed.WallpaperStatusEvent

/**
 * Acts as both the topic view and the retryable view for HomePresenter, and routes the retry
 * callback into the same failure handling as a failed load.
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView, RetryableView {

    /**
     * Builds the adapter rows, with ad slots inserted by ListAdType. It is kept across pages and
     * reset only when page 1 arrives, so appended pages continue from its existing state.
     */
    private val listDataHelper = ListDataHelper()

    /**
     * Assigned in initPresenter. Calling initListeners before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomePresenter
    /**
     * Recomputed on each access. It fills the empty view both when page 1 comes back empty and
     * when page 1 fails.
     */
    private val emptyText: String
        get() = StringDecoder.decode("")
    lateinit var adapter: WallPaperListAdapter
    var tagName: String? = null
    /**
     * The initial backing list handed to the adapter. Later pages are added through the adapter,
     * not through this field.
     */
    var wallPaperList = arrayListOf<WallPaperBean>()
    /**
     * 0 means the follow button has not been clicked yet, which lets the first click bypass the
     * two-second guard.
     */
    var lastClickTime: Long = 0
    /**
     * Taken from the intent in initPresenter. It becomes -1 when the extra is missing.
     */
    var tagId: Int = 0

    /**
     * The next page to request. resetPageAndLoad sets it back to 1, and appendWallPapers
     * increments it only after a full page.
     */
    var page = 1
    /**
     * Also serves as the full-page threshold in appendWallPapers and as the load-more
     * preLoadNumber.
     */
    var pageSize = 26
    /**
     * Makes the interstitial appear at most once per activity instance, even after later refreshes
     * back to page 1.
     */
    var isFirstLoad = true

    companion object {
        /**
         * Intent extra keys read in initPresenter. Launchers must put the tag id and name under
         * these same constants.
         */
        @JvmField
        val EXTRA_TAG_ID: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TAG_NAME: String = StringDecoder.decode("")
        /**
         * Writes the same text and background to both the detailed and the simple follow labels,
         * so the expanded and collapsed headers always show the same state.
         */
        private fun updateFollowButtons(
            isFollow: Boolean,
            activity: WallPaperListByTagActivity
        ) {
            if (isFollow) {
                activity.findViewById<TextView>(R.id.detailed_follow_state).text = StringDecoder.decode("")
                activity.findViewById<TextView>(R.id.detailed_follow_state)
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                activity.findViewById<TextView>(R.id.simple_follow_state).text = StringDecoder.decode("")
                activity.findViewById<TextView>(R.id.simple_follow_state)
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                activity.findViewById<TextView>(R.id.detailed_follow_state).text = StringDecoder.decode("")
                activity.findViewById<TextView>(R.id.detailed_follow_state)
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)
                activity.findViewById<TextView>(R.id.simple_follow_state).text = StringDecoder.decode("")
                activity.findViewById<TextView>(R.id.simple_follow_state)
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }

        /**
         * Loads the tag's background image through Glide with a BlurTransformation, radius 25 and
         * sampling 3. Any exception is swallowed, so a bad URL or a destroyed activity leaves the
         * header background unchanged.
         */
        private fun loadBlurredBackground(
            activity: WallPaperListByTagActivity,
            bean: TopicWallPaperBean
        ) {
            //头部背景
            try {
                ImageLoader3.with(activity)
                    .load(bean.bgImgUrl)
                    .apply(ImageOptions.bitmapTransform(BlurTransformation(25, 3)))
                    .into(activity.findViewById<ImageView>(R.id.paper_tag_background))
            } catch (e: Exception) {
            }
        }

        /**
         * Records a tracking event, then opens the detail screen with the whole adapter list and
         * the tapped position. It also reports a count event for the tapped wallpaper's id. The
         * cast and the index assume the adapter's data is that same ArrayList of WallPaperBean.
         */
        private fun onItemClick(
            activity: WallPaperListByTagActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    activity.tagName.toString()
                )
            )
            val data = adapter.data
            val wallPapers = data as ArrayList<WallPaperBean>
            val detailArgs = DetailArgs(
                wallPapers,
                position
            )
            DetailPresenter.openDetail(
                activity, detailArgs, pageTag = PageTag.SUBJECT_DETAIL_LIST
            )
            WallPaperModuleHelper.reportCountsEvent(
                4,
                wallPapers[position].id
            )
        }

        /**
         * Reuses initListeners, which requests whatever `page` now holds. appendWallPapers has
         * already advanced it after the previous full page.
         */
        private fun onLoadMore(activity: WallPaperListByTagActivity) {
            activity.initListeners()
        }

        /**
         * The refresh layout argument goes unused. A pull-to-refresh only restarts loading from
         * page 1.
         */
        private fun handleRefresh(
            activity: WallPaperListByTagActivity,
            refreshLayout: RefreshEvent
        ) {
            activity.resetPageAndLoad()
        }

    }

    override fun loadView(code: Int) = onLoadFailed(code)

    /**
     * Derives the current state from the text of the detailed follow label, not from stored data.
     * It then redraws both labels from that result.
     */
    override fun refreshFollowState() {
        updateFollowState(StringDecoder.decode("") != findViewById<TextView>(R.id.detailed_follow_state).text)
    }

    /**
     * Posts to the UI thread so presenter callbacks can call this from any thread.
     */
    private fun updateFollowState(isFollow: Boolean) {
        val activity = this
        activity.runOnUiThread {
            updateFollowButtons(isFollow, activity)
        }
    }

    /**
     * Wires the coordinator behaviors: the header collapses upward by 192dp, and the content keeps
     * 80dp of header visible once collapsed. Pull-to-refresh starts disabled and is toggled by the
     * header's expand and collapse callbacks.
     */
    private fun initBehaviors() {
        val srl = findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        srl.setEnableRefresh(false)
        val behavior_header = findViewById<FrameLayout>(R.id.details_head)
        val layoutParams = behavior_header.layoutParams
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
        val headerBehavior = behavior as HeaderBehavior
        val behavior_content = findViewById<LinearLayout>(R.id.behavior_content)
        val layoutParams2 = behavior_content.layoutParams
        val behavior2 = (layoutParams2 as CoordinatorLayout.LayoutParams).behavior
        val contentBehavior2 = behavior2 as ContentBehavior
        // getDimension returns pixels as a float. toInt truncates, so a value of 504.0 becomes an
        // offset of -504.
        val dp_192 = this.applicationContext.resources.getDimension(R.dimen.pipi_dp_192)
        val dp_80 = this.resources.getDimension(R.dimen.pipi_dp_80)
        headerBehavior.collapsedOffset = -dp_192.toInt()
        headerBehavior.setNestedScrollEnabled(true)
        contentBehavior2.setHeaderId(R.id.details_head)
        contentBehavior2.setCollapsedHeaderHeight(dp_80.toInt())
        headerBehavior.scrollListener =
            object : HeaderBehavior.HeaderScrollListener {
                override fun onExpanded() {
                    findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.VISIBLE
                    srl.setEnableRefresh(false)
                }

                override fun onOffsetChanged(
                    expanded: Boolean,
                    offset: Int,
                    range: Int
                ) {
                    // While the header is not fully expanded, the simple title bar goes
                    // transparent (color 0 is fully transparent ARGB) and its title and follow
                    // label are hidden.
                    if (!expanded) {
                        val simple_layout = findViewById<RelativeLayout>(R.id.simple_title)
                        simple_layout.setBackgroundColor(0)
                        findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                        findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                    }
                }

                override fun onCollapsed() {
                    val simple_layout = findViewById<RelativeLayout>(R.id.simple_title)
                    simple_layout.setBackgroundColor(0)
                    findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                    srl.setEnableRefresh(true)
                }
            }
        // Forwards only upward flings (negative velocityY) to the grid, using the absolute
        // velocity as the scroll distance. For example, -1500 scrolls the list 1500 px. The
        // remaining callbacks are intentionally empty.
        headerBehavior.dragListener =
            object : FlingHelper.FlingListener {
                override fun onFlingStarted(
                    headerView: View?,
                    contentView: View?,
                    velocityX: Float,
                    velocityY: Float
                ) {
                    // Positive or zero velocities fall through and leave the grid untouched.
                    if (velocityY < 0) {
                        findViewById<RecyclerView>(R.id.listWallPaperListAct).smoothScrollBy(
                            0,
                            Math.abs(velocityY).toInt(),
                            AccelerateDecelerateInterpolator()
                        )
                    }
                }

                override fun onExpanded() {
                }

                override fun onFlingFinished() {
                }

                override fun onCollapsed() {
                }
            }
    }

    /**
     * Exceptions are swallowed so this can be called from both success and failure paths whether
     * or not a refresh is in progress.
     */
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * 重置页码并加载
     * */
    private fun resetPageAndLoad() {
        // With page at 1, the next response goes through the replace branch of appendWallPapers
        // instead of being appended.
        page = 1
        initListeners()
    }

    /**
     * Depends on the adapter that initPresenter created. The title comes from the intent here,
     * while the header's own name field is filled later from the server in onTopicLoaded.
     */
    override fun initViews() {
        super.initViews()
        val swipeRefreshLayout = findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        swipeRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).run {
            layoutManager = GridLayoutManager(this@WallPaperListByTagActivity, 2)
            adapter = this@WallPaperListByTagActivity.adapter
        }
        findViewById<TextView>(R.id.tvTitle).text = tagName
        initBehaviors()
    }

    /**
     * When wallpaperList is null, nothing is appended, so page and the load-more state stay as
     * they were. The header fields and follow state are still filled from the bean.
     */
    override fun onTopicLoaded(bean: TopicWallPaperBean) {
        if (bean.wallpaperList != null) {
            val wallpaperList: ArrayList<WallPaperBean> = bean.wallpaperList!!
            appendWallPapers(wallpaperList)
        }
        findViewById<TextView>(R.id.tvTitleName).text = bean.tagName
        // The follower count is converted to text and a decoded suffix is appended to it.
        findViewById<TextView>(R.id.follow_people).text = bean.concernCount.toString() + StringDecoder.decode("")
        findViewById<TextView>(R.id.details_info).text = bean.tagDes
        updateFollowState(bean.alreadyConcern)
        val activity = this
        runOnUiThread {
            loadBlurredBackground(activity, bean)
        }
    }

    /**
     * On page 1 this dismisses the progress bar, stops refreshing and rebuilds the rows from
     * scratch. On later pages it only appends rows. Paging is judged on the raw list size, not on
     * the built rows, which may include ad items. For example, 26 items marks loading complete and
     * moves page from 1 to 2, while 10 items ends load-more and leaves page unchanged.
     */
    fun appendWallPapers(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            AppStateManager.dismissProgressBar(this@WallPaperListByTagActivity)
            finishRefreshing()
            // Clears the helper's state so ad insertion starts over for the new list instead of
            // continuing from the old one.
            listDataHelper.reset()
            val listForAdapter =
                listDataHelper.buildList(list) { bean: WallPaperBean, type: ListDataHelper.ListAdType ->
                    listDataHelper.insertItem(bean, type)
                }
            adapter.setNewData(listForAdapter)
            // The empty view is only set when the first page yields no rows. An empty later page
            // simply ends load-more.
            if (listForAdapter.size == 0) {
                val view = LayoutInflater.from(this@WallPaperListByTagActivity).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
                adapter.setEmptyView(
                    view
                )
            }
        } else {
            adapter.addData(
                listDataHelper.buildList(list) { bean: WallPaperBean, type: ListDataHelper.ListAdType ->
                    listDataHelper.insertItem(bean, type)
                })
        }
        when {
            list.size >= pageSize -> {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            }
            else -> adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Each call requests the current page with pageSize. The interstitial is shown only on the
     * first page-1 request, and isFirstLoad stays false for the rest of the activity's life.
     */
    override fun initListeners() {
        super.initListeners()
        if (page == 1 && isFirstLoad) {
            AppStateManager.showInterstitialAd(context = this)
            isFirstLoad = false
        }
        presenter.loadTopicWallpapers(
            tagId,
            page,
            pageSize,
            0
        )
    }

    /**
     * Beyond the base behavior, this registers the refresh, item-click, load-more and scroll
     * listeners. All of them route through the companion helpers with this activity passed
     * explicitly.
     */
    override fun bindBackButton() {
        super.bindBackButton()
        val swipeRefreshLayout = findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        val activity = this
        swipeRefreshLayout.setOnRefreshListener { refreshLayout -> handleRefresh(activity, refreshLayout) }
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(
                activity,
                baseQuickAdapter,
                view,
                position
            )
        }
        val loadMoreModule = adapter.loadMoreModule
        loadMoreModule.setOnLoadMoreListener { onLoadMore(activity) }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Each time scrolling settles, a view event is tracked. A second event fires only when
            // the last item is fully visible and load-more has already ended, meaning the user has
            // reached the end of all data.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                actionType = StringDecoder.decode(""),
                                position = tagName.toString()
                            )
                        )
                        //最后一个可见的item
                        val manager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    tagName.toString()
                                )
                            )
                        }
                    }

                }
            }
        })
    }

    /**
     * Reads the intent extras, logs an entry event, builds the adapter with its top and bottom ad
     * tags and custom load-more view, then creates the presenter and binds it back to this view.
     */
    override fun initPresenter() {
        super.initPresenter()
        tagId = intent.getIntExtra(
            EXTRA_TAG_ID,
            -1
        )
        tagName = intent.getStringExtra(
            EXTRA_TAG_NAME
        )
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                position = tagName.toString()
            )
        )
        adapter = WallPaperListAdapter(this, wallPaperList, true, enableLoadMore = true).apply {
            topAdTag = AdTag.AD_33025
            bottomAdTag = AdTag.AD_33018
        }
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this@WallPaperListByTagActivity, pageSource)
        // In this adapter library, preLoadNumber starts loading the next page while that many
        // items remain below the viewport, so the next page is requested a whole page early.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this@WallPaperListByTagActivity)
        presenter.bindTopicView(this@WallPaperListByTagActivity)
        // Registration is paired with the unregister in onDestroy, which keeps onMessageEvent from
        // reaching a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_tag
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private val pageSource: String
        get() = StringDecoder.decode("")
    /**
     * Stops the refresh and marks load-more complete so the user can retry; errors from either
     * step are ignored. page is not changed, so the next load-more asks for the same page again.
     * Only a failure on the first page replaces the list area with the empty view.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        if (page == 1) {
            AppStateManager.dismissProgressBar(this)
            val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
            adapter.setEmptyView(
                view
            )
        }
    }

    /**
     * Click handler for the follow button. A second click within 2000 ms of the last accepted one
     * only shows a toast; for example, clicks at t and t+1500 ms let just the first one through.
     * The timestamp is updated before the request, so a failed request still blocks rapid retries.
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < 2000 && lastClickTime > 0) {
            Toast.makeText(
                this,
                StringDecoder.decode(""),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        val type: Int
        // The request type comes from the label currently shown: 2 when it matches the decoded
        // string, otherwise 1.
        type = if (StringDecoder.decode("") == findViewById<TextView>(R.id.detailed_follow_state).text) {
            2
        } else {
            1
        }
        presenter.followTag(tagId, type)
    }

    /**
     * 收藏、取消收藏、点赞、取消点赞事件监听
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        val data = adapter.data
        val list = data as ArrayList<WallPaperBean>
        for (i in list.indices) {
            val wallPaperBean = list[i]
            if (wallPaperBean.id == event.id) {
                when {
                    event.isCollect -> {
                        wallPaperBean.collectNum += 1
                        wallPaperBean.collectStatus = true

                    }
                    event.isLike -> {
                        wallPaperBean.likeNum += 1
                        wallPaperBean.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        wallPaperBean.collectNum -= 1
                        wallPaperBean.collectStatus = false
                    }
                    event.isCancelLike -> {
                        wallPaperBean.likeNum -= 1
                        wallPaperBean.likeStatus = false
                    }

                }
                // Logs the updated bean after its change has been applied.
                Tag.printLog(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

}
