/*
 * Drives a vertically paging wallpaper detail screen: it reads the bean list, start position and
 * wallpaper type from the presenter, picks a detail adapter by page tag, type, login state and
 * channel, and shows it in a RecyclerView that PagerSnapHelper snaps one page at a time. A
 * WallPaperVideoPresenter held as pageData shares the adapter, the bound holders keyed by adapter
 * position, and playback control (play, pause, mute, preload) with this view. attach must run
 * first: it registers with EventBus, builds the session id, then runs initData before initViews,
 * because the scroll listener setup reads the adapter's data size. Most EventBus handlers act only
 * while this instance's session is the last recorded source and its activity is on top. onDestroy
 * unregisters, releases the player and drops pending handler messages.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLifecycleTracker
import unnamed.AdContainer
import unnamed.AdDismissedEvent
import unnamed.AdListener3
import unnamed.AdShowEvent
import unnamed.AdSlot2
import unnamed.AdapterHelperProvider
import unnamed.getNatureHelper
import unnamed.AppContextHolder
import unnamed.AppStateManager as AppState
import unnamed.BaseView2
import unnamed.ChargeGuideEvent
import com.lxj.xpopup.interfaces.SimpleCallback as DefaultStyle2
import unnamed.DetailArgs
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.DialogShowEvent
import unnamed.EventTracker
import unnamed.MvpPresenter
import unnamed.PageTagHelper
import unnamed.PageType
import unnamed.ReportParams
import unnamed.ReportSender
import unnamed.ReportSource
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import unnamed.TextLockGuideEvent
import unnamed.WallPaperItem
import unnamed.WallpaperStatusEvent
import unnamed.WallPaperVideoPresenter

/**
 * View half of the detail MVP pair; the presenter supplies arguments and scene, while this class
 * owns the RecyclerView wiring, analytics, ads and guide dialogs.
 */
class DetailView : BaseView2 {

    private lateinit var activity: AppCompatActivity
    lateinit var adapter: BaseDetailAdapter
    var currentPosition = 0
    /**
     * Built in attach and published as the module's last source in onStart, so only the most
     * recently started detail instance passes isSessionActive.
     */
    private var sessionId: String = ""
    var wallpaperType = 0
    /**
     * Counts idle scroll stops since the last insert ad; reset to 0 when it reaches the configured
     * interval.
     */
    var slideCount = 0
    /**
     * Stays false until the first onStart, so the first start does not call play and only later
     * restarts resume playback.
     */
    var resumed = false

    private var presenter: DetailPresenter? = null
    /**
     * Main-looper handler used only to retry showAttributionDialog; msg.obj is cast to Int, so any
     * message sent here must carry a boxed Int position.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showAttributionDialog(msg.obj as Int)
        }
    }
    /**
     * Shared with the adapter: holds the bound holders by position and controls video preload,
     * playback and duration reporting.
     */
    var pageData: WallPaperVideoPresenter = WallPaperVideoPresenter()

    /**
     * The cast throws ClassCastException if anything other than a DetailPresenter is passed.
     */
    override fun setPresenter(presenter: MvpPresenter) {
        this.presenter = presenter as DetailPresenter
    }

    /**
     * EventBus is registered before views exist, so handlers guard with isActivityCurrent;
     * initData must precede initViews because addScrollListener reads adapter.data.
     */
    override fun attach(activity: AppCompatActivity) {
        EventBus.getDefault().register(this)
        sessionId = StringDecoder.decode("") + System.currentTimeMillis()
        this.activity = activity
        initData()
        initViews()
    }

    /**
     * Playback resumes in onStart instead, so nothing is needed here.
     */
    override fun onResume() {}

    /**
     * True only while no other detail instance has called setLastSource after this one's onStart.
     */
    private fun isSessionActive(): Boolean {
        return sessionId == WallPaperModuleHelper.getLastSource()
    }

    /**
     * Both checks are needed: with two detail activities stacked, the lower one fails the session
     * check once the upper one has started, and fails the top check while covered.
     */
    private fun isActivityCurrent(): Boolean {
        return isSessionActive() && activity == BaseActivity.top()
    }

    /**
     * Bumps the module's set counter, then posts the page report to the RecyclerView queue so it
     * runs after pending layout, when the first fully visible position reflects the settled page;
     * the safe call skips it if the view is gone.
     */
    private fun scheduleRecyclerSetup() {
        WallPaperModuleHelper.incrementSetCount()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)?.post { reportCurrentPage() }
    }

    /**
     * Also true when the presenter is null, since null differs from SET_TEXT_LOCK.
     */
    private fun isNotTextLockTarget(): Boolean {
        return presenter?.targetScene() != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    /**
     * Looks up the page whose item is fully on screen; a position of -1 or an unbound holder
     * yields null, so nothing is opened. The !! throws if the RecyclerView has no layout manager.
     */
    private fun refreshCurrentBean() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager?
        val pos = layoutManager!!.findFirstCompletelyVisibleItemPosition()
        val holder = pageData.holders[pos]
        if (holder != null) {
            val bean = holder.bean
            if (bean != null) {
                adapter.openMulticlassWallpaper(bean)
            }
        }
    }

    /**
     * Same lookup as refreshCurrentBean; the charge click needs both the bound view holder and its
     * bean, otherwise the call is skipped.
     */
    private fun bindCurrentHolder() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager?
        val pos = layoutManager!!.findFirstCompletelyVisibleItemPosition()
        val holder = pageData.holders[pos]
        val viewHolder = holder?.holder
        val bean = holder?.bean
        if (viewHolder != null && bean != null) {
            adapter.onChargeClick(viewHolder, bean)
        }
    }

    /**
     * The bean lookup is best effort: any failure leaves bean null, and null.toString() then
     * reports the wallpaper id as the text "null".
     */
    private fun onCloseClicked(v: View) {
        var bean: WallPaperBean? = null
        try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager?
            val p = layoutManager!!.findFirstCompletelyVisibleItemPosition()
            if (p >= 0 && p < adapter.data.size) bean = adapter.data[p] as WallPaperBean
        } catch (e: Exception) {
            // ignore
        }
        val pageTag = PageTagHelper.getPageTag(activity)
        // On the text lock list page or in COMMON mode the close button tracks and leaves the
        // screen; in TEXT_LOCK mode on the dynamic adapter it only switches back to COMMON mode
        // and stays; other combinations do nothing.
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW || adapter.adapterMode == AdapterMode.COMMON) {
            if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) trackBeanEvent(bean) else {
                val event = EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = bean?.id.toString())
                EventTracker.track(StringDecoder.decode(""), event)
            }
            reportAndGoBack()
        } else if (adapter.adapterMode == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
            trackBeanEvent(bean)
            adapter.changeAdapterMode(AdapterMode.COMMON)
        }
    }

    private fun trackBeanEvent(bean: WallPaperBean?) {
        val event = EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = bean?.id.toString())
        EventTracker.track(StringDecoder.decode(""), event)
    }

    /**
     * The event is tracked before onBackPressed so it is sent while the activity is still active.
     */
    private fun reportAndGoBack() {
        val event = EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        EventTracker.track(StringDecoder.decode(""), event)
        activity.onBackPressed()
    }

    private fun initViews() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener { v -> onCloseClicked(v) }
        addScrollListener()
    }

    /**
     * Scrolling only needs handling with two or more beans; with zero or one, any existing scroll
     * listeners are removed instead.
     */
    private fun addScrollListener() {
        if (adapter.data.size > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            // Runs once per settled page, after PagerSnapHelper finishes snapping.
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                                layoutManager as LinearLayoutManager?
                                val position = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                                // -1 means no item is fully visible, so the rest of the step is
                                // skipped for this stop.
                                if (position == -1) return
                                // 停止滑动后，执行的逻辑
                                adapter.lastClickTime = System.currentTimeMillis()
                                // currentPosition is also what AdDismissedEvent uses to restart
                                // preload on the right page.
                                currentPosition = position
                                AppState.setBrowsePosition(position)
                                // 上报当前滑动页
                                EventTracker.track(StringDecoder.decode(""),
                                    EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        fromPage = PageTagHelper.getPageTag(activity).info,
                                        wallpaperKind = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode(""))
                                )
                                // Posts reportCurrentPage for the newly settled page.
                                scheduleRecyclerSetup()

                                // 壁纸详情页滑动
                                if (position >= 0 && position < adapter.data.size) {
                                    val bean = adapter.data[position] as WallPaperBean
                                    WallPaperModuleHelper.sendRecordEvent(4, bean.id)
                                }
                                Tag.logWithTag(StringDecoder.decode("") + position)
                                // Starts preparing media for the page now in view.
                                pageData.preloadPosition(position)
                                val adConfig = AdManager.adConfig
                                // Without an ad config the threshold is Int.MAX_VALUE, so no
                                // insert ad is shown. With an interval of 3, slideCount goes
                                // 0→1→2→3 over three stops and the fourth stop sees 3 >= 3, resets
                                // to 0 and shows the ad.
                                val threshold = if (adConfig != null) adConfig.wallpaperDetailSlideInterval else Int.MAX_VALUE
                                if (slideCount >= threshold) {
                                    slideCount = 0
                                    showInsertAd()
                                } else {
                                    slideCount++
                                }
                                // 图片已经滑到最后时的回调
                                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            }
                            // Dragging starts when the user begins to leave a page, so the play
                            // time of the page being left is reported here.
                            RecyclerView.SCROLL_STATE_DRAGGING -> pageData.reportPlayDuration()
                            RecyclerView.SCROLL_STATE_SETTLING -> {
                            }
                        }
                    }
                })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    /**
     * Sends the page view report for the settled page: in COMMON mode a tracked event plus a
     * ReportParams record, in TEXT_LOCK mode one tracked event with the text lock page label. Any
     * exception, including an out-of-range cast, is swallowed so reporting cannot crash the
     * screen.
     */
    private fun reportCurrentPage() {
        try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager?
            val p = layoutManager!!.findFirstCompletelyVisibleItemPosition()
            if (p >= 0 && p < adapter.data.size) {
                val bean = adapter.data[p] as WallPaperBean
                if (adapter.adapterMode == AdapterMode.COMMON) {
                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            DetailPresenter.category()?.name ?: "", bean.id.toString(),
                            fromPage = PageTagHelper.getPageTag(activity).info,
                            wallpaperKind = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")))

                    // wallpaperType 0 maps to PageType.STATIC here and any other value to DYNAMIC.
                    val wc = ReportParams(bean.id.toString(), if (wallpaperType == 0) PageType.STATIC else PageType.DYNAMIC, ReportSource.source())
                    wc.categoryId = DetailPresenter.category()?.id.toString()
                    wc.setFirstDayStatus(AppState.getFirstDayStatus().toString())
                    wc.setSex(AppState.getSex().toString())
                    ReportSender.report(wc)
                } else if (adapter.adapterMode == AdapterMode.TEXT_LOCK) {
                    val event = EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        wallpaperId = bean.id.toString(),
                        fromPage = TextLockManager.getPageLabel(PageTagHelper.getPageTag(activity).info))
                    EventTracker.track(StringDecoder.decode(""), event)
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Only type 1 gives STATIC_WALLPAPER; 0 and every other value give DYNAMIC_WALLPAPER.
     */
    private fun mapSceneType(type: Int): SetSuccessScene {
        return if (type == 1) {
            SetSuccessScene.STATIC_WALLPAPER
        } else {
            SetSuccessScene.DYNAMIC_WALLPAPER
        }
    }

    /**
     * Loads an interstitial whose ad code depends on wallpaperType; video sound is muted only once
     * the ad has loaded, and unmuted again whether the ad fails, is closed or finishes.
     */
    private fun showInsertAd() {
        val adCode = StringDecoder.decode(if (wallpaperType == 0) "" else "")
        val adSlot = AdSlot2.AdSlotBuilder(adCode, StringDecoder.decode(""), AdType.INSERT)
            .listener(object : AdListener3() {
                override fun onAdLoaded(adSlot: AdSlot2) {
                    pageData.mute()
                    adSlot.showAd(activity)
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                    pageData.unmute()
                }

                override fun onAdShown(adSlot: AdSlot2) {}
                override fun onAdClicked(adSlot: AdSlot2) {}
                override fun onAdClosed(adSlot: AdSlot2) {
                    pageData.unmute()
                }

                override fun onAdFinished(adSlot: AdSlot2) {
                    pageData.unmute()
                }
            }).build()
        adSlot.loadAd(activity)
    }

    /**
     * Order matters: wallpaperType must be set before createAdapter reads it, pageData needs the
     * adapter before data arrives, and the layout manager and snap helper are attached before
     * setNewData and scrollToPosition. A missing start position falls back to page 0.
     */
    private fun initData() {
        pageData.context = activity
        pageData.referrer = PageTagHelper.getPageTag(activity).info
        val beanList: MutableList<WallPaperBean> = ArrayList()
        val args: DetailArgs? = presenter?.args()
        val beans = args?.beanList()
        wallpaperType = presenter?.wallpaperType() ?: 0
        Tag.logWithTag(StringDecoder.decode("") + beans)
        val startPosition = args?.startPosition()
        beanList.addAll(beans ?: ArrayList())
        adapter = createAdapter()
        pageData.adapter = adapter
        val layoutManager: LinearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).setLayoutManager(layoutManager)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).setAdapter(adapter)
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.detailRecyclerView))
        adapter.setNewData(beanList)
        currentPosition = startPosition ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        pageData.preloadPosition(currentPosition)
        // The multi-wallpaper guide is skipped when the screen was opened to set a text lock.
        if (isNotTextLockTarget()) {
            showMultiWallpaperGuide()
        }
        if (presenter?.targetScene() == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    /**
     * Shows the guide only for wallpaperType 0 when at least one video wallpaper type is counted,
     * the stored counter is positive, the guide has not been shown and the user is not logged in;
     * its callback reopens the current page's bean.
     */
    private fun showMultiWallpaperGuide() {
        if (wallpaperType == 0 && WallPaperModuleHelper.getTypeCount(WallpaperEnumType.VideoWallpaper) > 0 && WallPaperModuleHelper.getStoredCounter() > 0) {
            if (!GuideSetMultiWallpaperDialog.isShown() && !AppState.isLoggedIn()) {
                GuideSetMultiWallpaperDialog.show(activity) { refreshCurrentBean() }
            }
        }
    }

    /**
     * The dialog's charge click acts on the page currently on screen through bindCurrentHolder;
     * progress updates are ignored.
     */
    private fun showChargeAnimGuide() {
        val callback = object : GuideSetChargeAnim4VideoCommunityDialog.ChargeCallback {
            override fun onProgress(progress: Int) {}
            override fun onChargeClick() {
                bindCurrentHolder()
            }
        }
        DialogBuilder(activity)
            .setPopupCallback(DefaultStyle2())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetChargeAnim4VideoCommunityDialog(activity, callback))
            .show()
    }

    /**
     * Pending attribution retries are removed so the handler cannot open a dialog on a destroyed
     * activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        pageData.release()
        handler.removeCallbacksAndMessages(null)
        adapter.onDetached()
    }

    /**
     * Selection goes in order: MAKE_FOR_MINE, GUEST and CHARGE_ANIM page tags win first, compared
     * by identity; then wallpaperType 1 picks a static adapter and any other value a dynamic one,
     * split by login state and then by channel. For example, a logged-out user on another page
     * with wallpaperType 0 gets Detail4DynamicAdapter.
     */
    private fun createAdapter(): BaseDetailAdapter {
        val mPageName = PageTagHelper.getPageTag(activity)
        return if (mPageName === PageTag.MAKE_FOR_MINE) {
            if (wallpaperType == 1) Detail4StaticMakeAdapter(activity, mPageName.info, pageData)
            else Detail4DynamicMakeAdapter(activity, mPageName.info, pageData)
        } else if (mPageName === PageTag.GUEST) {
            Detail4GuestAdapter(activity, pageData)
        } else if (mPageName === PageTag.CHARGE_ANIM) {
            Detail4ChargeAdapter(activity, pageData)
        } else if (wallpaperType == 1) {
            // For logged-in static pages one decoded channel gets the FingerTip adapter and every
            // other channel the Nature adapter.
            if (AppState.isLoggedIn()) {
                if (AppContextHolder.getChannel()
                        .equals(StringDecoder.decode(""))
                ) FingerTipDetail4StaticAdapter(
                    activity,
                    mPageName.info, pageData
                ) else NatureDetail4StaticAdapter(activity, mPageName.info, pageData)
            } else Detail4StaticAdapter(activity, mPageName.info, pageData)
        } else {
            if (AppState.isLoggedIn()) {
                when (AppContextHolder.getChannel()) {
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") ->
                        AdapterHelperProvider.getNatureHelper()?.getDynamicAdapter(
                            activity,
                            mPageName.info, pageData
                        ) ?: NatureDetail4DynamicAdapter(
                            activity,
                            mPageName.info, pageData
                        )
                    StringDecoder.decode("") -> FingerTipNatureDetail4DynamicAdapter(
                        activity,
                        mPageName.info, pageData
                    )
                    else -> NatureDetail4DynamicAdapter(activity, mPageName.info, pageData)
                }
            } else {
                // TEXT_LOCK mode is set at creation only on this logged-out dynamic adapter.
                val adapter: Detail4DynamicAdapter =
                    Detail4DynamicAdapter(activity, mPageName.info, pageData)
                if (presenter?.targetScene() == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                    adapter.changeAdapterMode(AdapterMode.TEXT_LOCK)
                }
                adapter
            }
        }
    }

    /**
     * Reacts to a finished wallpaper set on the page in view; failures are ignored, and a null or
     * unresolvable current bean skips the follow-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetWallpaperEvent) {
        if (!isActivityCurrent()) return
        if (event.isSuccess) {
            var bean: WallPaperBean? = null
            try {
                val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager?
                val p = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                if (p >= 0 && p < adapter.data.size) bean = adapter.data[p] as WallPaperBean
            } catch (e: Exception) {
                // ignore
            }
            Tag.logWithTag(StringDecoder.decode("") + bean?.toString())
            if (bean != null) {
                // A pending detain takes precedence: it is turned off and the bean is downloaded
                // instead of running the success flow.
                if (WallPaperModuleHelper.isDetained()) {
                    WallPaperModuleHelper.setDetainEnabled(false)
                    WallPaperModuleHelper.startDownload(activity, bean, 1, null)
                } else if (event.type == 2) {
                    WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.COUPING_WALLPAPER, bean, PageTagHelper.getPageTag(activity))
                } else {
                    WallPaperModuleHelper.callBySetSuccessful(activity, mapSceneType(wallpaperType), bean, PageTagHelper.getPageTag(activity))
                }
            }
        }
    }

    /**
     * Restarts preload at the event's position only when the event's bean id equals the bean on
     * the fully visible page, so updates for other pages are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperItem) {
        if (!isActivityCurrent()) return
        try {
            val bean: WallPaperBean = event.wallPaperBean
            val position = event.pos
            val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager?
            val currentPage = layoutManager!!.findFirstCompletelyVisibleItemPosition()
            if (currentPage >= 0 && currentPage < adapter.data.size) {
                val currentBean = adapter.data[currentPage] as WallPaperBean
                if (bean.id == currentBean.id) {
                    Tag.logWithTag(StringDecoder.decode("") + bean.designer)
                    pageData.preloadPosition(position)
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * A dialog opening over the current detail page pauses playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DialogShowEvent) {
        if (!isActivityCurrent()) return
        pageData.pause()
    }

    /**
     * After an ad closes, preload restarts at the last settled page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdDismissedEvent) {
        if (!isActivityCurrent()) return
        pageData.preloadPosition(currentPosition)
    }

    /**
     * Has no session check, so every live detail instance updates its own copy of the matching
     * bean. Only the first holder with the event id is changed, and the flags are tested in order
     * collect, like, cancel collect, cancel like, so one event changes at most one count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        var position = -1
        for (pos in pageData.holders.keys) {
            val holder = pageData.holders[pos] ?: continue
            val wallPaper = holder.bean
            if (wallPaper.id != event.id) {
                continue
            }
            position = pos
            if (event.isCollect) {
                wallPaper.collectNum = wallPaper.collectNum + 1
                wallPaper.collectStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isLike) {
                wallPaper.likeNum = wallPaper.likeNum + 1
                wallPaper.likeStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isCancelCollect) {
                wallPaper.collectNum = wallPaper.collectNum - 1
                wallPaper.collectStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isCancelLike) {
                wallPaper.likeNum = wallPaper.likeNum - 1
                wallPaper.likeStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            break
        }
        // position stays -1 when no bound holder matched, and that value is still passed to
        // onPageSelected.
        val adapter = this.adapter
        adapter.onPageSelected(position)
    }

    /**
     * Loads an interstitial into the flCloseSetCallDialogAd container, bypassing the builder's
     * checks; type 1, type 2 (AD_22017) and any other type each select their own ad code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdShowEvent) {
        if (!isActivityCurrent()) return
        var adCode = if (event.type() == 1) StringDecoder.decode("") else if (event.type() == 2) AdTag.AD_22017.adCode else StringDecoder.decode("")
        val builder = AdSlot2.AdSlotBuilder(adCode, StringDecoder.decode(""), AdType.INSERT)
            .skipChecks()
        val adContainer = AdContainer()
        adContainer.setContainer(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        val adSlot = builder
            .adContainer(adContainer)
            .build()
        adSlot.loadAd(activity)
    }

    /**
     * The charge guide confirm acts on the page in view; closing with state 0 posts
     * AdShowEvent(1), which returns to the AdShowEvent handler above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChargeGuideEvent) {
        if (!isActivityCurrent()) return
        val callback = object : GuideSetChargeAnimDialog.ChargeAnimCallback {
            override fun onConfirmed() {
                bindCurrentHolder()
            }

            override fun onCloseStateChanged(state: Int) {
                if (state == 0) {
                    EventBus.getDefault().post(AdShowEvent(1))
                }
            }
        }
        DialogBuilder(activity)
            .setPopupCallback(DefaultStyle2())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetChargeAnimDialog(activity, callback))
            .show()
    }

    /**
     * Confirming switches the dynamic adapter into TEXT_LOCK mode; other adapters are left
     * unchanged. Closing with state 0 posts an AdShowEvent with its default type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextLockGuideEvent) {
        if (!isActivityCurrent()) return
        val callback = object : GuideSetTextLockDialog.TextLockCallback {
            override fun onConfirmed() {
                if (adapter is Detail4DynamicAdapter) {
                    adapter.changeAdapterMode(AdapterMode.TEXT_LOCK)
                }
            }

            override fun onCloseStateChanged(state: Int) {
                if (state == 0) {
                    EventBus.getDefault().post(AdShowEvent())
                }
            }
        }
        DialogBuilder(activity)
            .setPopupCallback(DefaultStyle2())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetTextLockDialog(activity, callback))
            .show()
    }

    /**
     * The dialog is built from the holder at key 0, and pos is only passed through to the dialog.
     * While no holder is bound yet it retries every 500 ms through the handler until holders
     * appear or onDestroy clears the queue; if holders exist but key 0 is absent, nothing is shown
     * and no retry is made.
     */
    fun showAttributionDialog(pos: Int = 0) {
        if (pageData.holders.size > 0) {
            val holder = pageData.holders[0]
            if (holder != null) {
                val realHolder = holder.holder
                val bean = holder.bean
                AttributionNewbieBootstrapDialog.show(activity, bean.id, object : AttributionNewbieBootstrapDialog.Listener {
                    override fun onWallpaperSelected() {
                        adapter.onSetWallpaperClick(realHolder, bean)
                    }

                    override fun onSkinSelected() {
                        adapter.openDecorate(realHolder, bean)
                    }
                }, pos)
            }
        } else {
            // holders are not bound yet, retry later
            handler.sendMessageDelayed(handler.obtainMessage(4096, pos), 500)
        }
    }

    /**
     * Rebuilds the page list in place: the old adapter is detached and the holders cleared before
     * a new adapter is created from fresh presenter arguments. The layout manager and snap helper
     * from initData are reused and the guides are not shown again.
     */
    fun reloadData() {
        presenter?.resetState()
        adapter.onDetached()
        pageData.context = activity
        pageData.referrer = PageTagHelper.getPageTag(activity).info
        pageData.holders.clear()
        val beanList: MutableList<WallPaperBean> = ArrayList()
        val args: DetailArgs? = presenter?.args()
        val beans = args?.beanList()
        wallpaperType = presenter?.wallpaperType() ?: 0
        Tag.logWithTag(StringDecoder.decode("") + beans)
        val startPosition = args?.startPosition()
        beanList.addAll(beans ?: ArrayList())
        adapter = createAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        pageData.adapter = adapter
        adapter.setNewData(beanList)
        currentPosition = startPosition ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        pageData.preloadPosition(currentPosition)
        addScrollListener()
    }

    /**
     * The session is published first so that events arriving after this start pass
     * isActivityCurrent. Playback resumes only on restarts, and not while a refresh is requested
     * or the coupling preview dialog is showing.
     */
    override fun onStart() {
        WallPaperModuleHelper.setLastSource(sessionId)
        if (adapter.adapterMode == AdapterMode.COMMON) {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    category = presenter?.category()?.name ?: "",
                    fromPage = PageTagHelper.getPageTag(activity).info,
                    wallpaperKind = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")))
        }
        scheduleRecyclerSetup()
        if (resumed) {
            if (!ActivityLifecycleTracker.isRefreshRequested() && !PreView4CouplingDialog.shown) {
                pageData.play()
            }
        } else {
            resumed = true
        }
    }

    /**
     * Pausing on stop pairs with the play call in a later onStart.
     */
    override fun onStop() {
        pageData.pause()
    }
}
