/*
 * Shows one category's wallpapers as a paged grid and reacts to taps, pull-to-refresh, load-more
 * and like or collect events. The category and media type are set through the chained setters, and
 * HomePresenter is asked for page number `page`. It answers through the HomeItemsView callbacks
 * onDataLoaded and onLoadError, which advance or keep `page` and finish the refresh and load-more
 * indicators. EventBus is registered in onCreate and unregistered in onDestroy. Its events change
 * the counts of items already in the adapter. In one channel and one category, a header lets the
 * user pick media and open the video or picture maker.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.Callback3
import unnamed.ChannelConfig
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.ExperimentFlags
import unnamed.HomeItemsView
import unnamed.LoadMoreFooterProvider
import com.luck.picture.lib.config.SelectMimeType as MediaType2
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

/**
 * 首页Item分类Fragment
 */
internal class NatureHomeItemFragment : BaseFragment(), HomeItemsView {
    /**
     * Running total of the vertical deltas from onScrolled. Once it exceeds twice rootHeight, the
     * back-to-top button shows. For example, with rootHeight 1000 the button appears after 2001 px
     * of net downward scroll.
     */
    var scrollY = 0
    /**
     * Adds up the same deltas as scrollY, but the back-to-top click does not reset it.
     */
    var scrollOffset = 0
    var category: CategoryBean? = null
    /**
     * Stays 0 until the posted read in preInit runs after layout. While it is 0, any positive
     * scrollY shows the back-to-top button.
     */
    var rootHeight = 0
    /**
     * Created in preInit. initView, initPresenter and the event handler all read it, so preInit
     * must run before them.
     */
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>

    /**
     * Selects behaviour in several places. 0 opens the video maker and 1 the picture maker from
     * the header. It also picks the material type of tag events, and it is passed to the presenter
     * and the detail page.
     */
    var mediaType = 0
    lateinit var presenter: HomePresenter

    /**
     * Reset when page 1 arrives, so items inserted by buildList start over on each refresh.
     */
    var dataHelper: ListDataHelper = ListDataHelper()
    private var wallPapers = ArrayList<WallPaperBean>()
    /**
     * Next page to request. It starts at 1, grows only after a full page arrives, and
     * reloadFromFirstPage sets it back to 1.
     */
    var page = 1

    /**
     * Used both as the request size and as the load-more preload threshold. A response shorter
     * than this ends paging.
     */
    var pageSize = 26

    /**
     * Returns this so calls can chain. Without a category, loadWallPapers sends no request.
     */
    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        return this
    }

    fun withMediaType(mediaType: Int): NatureHomeItemFragment {
        this.mediaType = mediaType
        return this
    }

    /**
     * 布局id
     *
     * @return Int
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }

    /**
     * 创建适配器与presenter，并记录根布局高度
     */
    override fun preInit() {
        super.preInit()
        // The adapter wraps wallPapers, and later setNewData and addData calls go through the
        // adapter.
        adapter =
            NatureWallPaperListC2Adapter(
                requireActivity(),
                wallPapers
            )
        adapter.loadMoreModule.loadMoreView = LoadMoreFooterProvider(requireContext())
        // Load-more fires when the list is scrolled to within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = (pageSize)
        presenter =
            HomePresenter(this)
        // The height reads 0 before the first layout, so it is read in a posted runnable. If the
        // view is not yet attached here, nothing is posted and rootHeight stays 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.let {
            it.post {
                val rootView = view?.findViewById<ConstraintLayout>(R.id.rootView)
                rootHeight = rootView?.height ?: 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy rather than onDestroyView, so events keep arriving
        // while only the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * The handler changes adapter items, so it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Finds the first bean with the event's id and applies only the first true flag, in the
        // order collect, like, cancel collect, cancel like. For example, isCollect with collectNum
        // 5 gives 6 and collectStatus true. No notify call is made, so rows show the change when
        // they are next bound.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == event.id) {
                if (event.isCollect) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (event.isLike) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (event.isCancelCollect) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (event.isCancelLike) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.logWithDefaultTag(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    /**
     * 处理列表项点击，解析预览数据并上报统计
     * @param adapter 列表适配器
     * @param view 被点击的View
     * @param position 点击位置
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps on the same view less than 1000 ms apart are ignored.
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        }

        val wallPapers = adapter.data as ArrayList<WallPaperBean>
        val wallPaper = wallPapers[position]

        // Types 0, 1 and 2 open the detail pager and type 6 opens a tag list. Any other type is
        // ignored.
        when (wallPaper.type) {
            0, 1, 2 -> {
                // The detail page gets only the previewable items, with the index moved to match.
                val sl = buildPreviewData(wallPapers, position)
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(if (mediaType != 0) "" else ""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        category?.name ?: ""
                    )
                )
                DetailPresenter.openDetail(
                    requireContext(),
                    sl,
                    pageTag = PageTag.MAIN,
                    category = category,
                    wallpaperType = mediaType
                )

                // Records a view of the clicked item's id after the detail page is launched.
                WallPaperModuleHelper.sendRecordEvent(4, wallPapers[position].id)
            }
            // Tag items report the tag name. Material type is filled only when mediaType is 0 or 1
            // and is blank otherwise.
            6 -> {
                //标签跳转、事件上报
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallPaper.tagName.toString(),
                        material_type = when (mediaType) {
                            0 -> StringDecoder.decode("")
                            1 -> StringDecoder.decode("")
                            else -> ""
                        }
                    )
                )
                // The tag list screen receives the item's id and tagName as extras.
                startActivity(
                    Intent(
                        requireContext(),
                        WallPaperListByTagActivity::class.java
                    ).also {
                        it.putExtra(StringDecoder.decode(""), wallPaper.id)
                        it.putExtra(StringDecoder.decode(""), wallPaper.tagName)
                    })
            }
        }

    }

    /**
     * 根据当前列表数据和选中位置，构建详情页预览数据（只包含可预览的类型）
     */
    private fun buildPreviewData(list: ArrayList<WallPaperBean>, clickPos: Int): DetailArgs {
        // Example: types [0, 6, 1, 2] with a click at position 2 give the filtered items at
        // positions 0, 2 and 3, and targetPos 1. The loop does not break, so with repeated ids the
        // last match wins. If no item matches, targetPos stays 0.
        val clicked = list[clickPos]
        val filtered = ArrayList<WallPaperBean>()
        for (w in list) {
            if (w.type == 0 || w.type == 1 || w.type == 2) {
                filtered.add(w)
            }
        }
        var targetPos = 0
        for (k in filtered.indices) {
            if (filtered[k].id == clicked.id) {
                targetPos = k
            }
        }
        return DetailArgs(filtered, targetPos)
    }

    /**
     * 设置刷新、滚动与回到顶部监听
     */
    override fun initData() {
        super.initData()

        // Pull-to-refresh restarts from page 1. onDataLoaded then replaces the list and stops the
        // header.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener {
                reloadFromFirstPage()
            }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).let {
            // The same RecyclerView is handed to NewUserGiftHelper before the scroll listener is
            // added.
            NewUserGiftHelper.attachRecycler(it)
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // Upward scrolls give a negative dy, so scrollY can fall back below the threshold
                // and hide the button. Visibility is set again on every callback.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollY += dy
                    scrollOffset += dy
                    if (scrollY > rootHeight * 2) {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)
                            ?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)
                            ?.visibility = View.GONE
                    }

                }
            })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop)
            .setOnClickListener {
                // Setting scrollY to 0 keeps it in step with the jump to position 0. Without this,
                // the button would reappear on the next small scroll.
                scrollY = 0
                requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
                requireView().findViewById<ImageView>(R.id.imgHomeListTop)
                    ?.visibility = View.GONE

            }
    }

    /**
     * 加载视图
     */
    override fun initView() {
        super.initView()
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))

        // Column count comes from resolveDisplayMode: 3 by default, 2 for listed flag values.
        val gridLayoutManager = GridLayoutManager(context, resolveDisplayMode())
        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .layoutManager = gridLayoutManager

        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .adapter = adapter

        // Runs after the adapter is attached and returns early outside the matching channel and
        // category.
        addHeaderView()

    }

    /**
     * 设置列表点击与加载更多监听
     */
    override fun initPresenter() {
        super.initPresenter()
        adapter.setOnItemClickListener { itemAdapter, view, position ->
            handleItemClick(itemAdapter, view, position)
        }
        // Load-more requests the current `page`, which onDataLoaded has already advanced after the
        // last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallPapers()
        }
    }

    override fun initListener() {
        super.initListener()
        // First request. It sends nothing if withCategory was not given a category.
        loadWallPapers()
    }


    /**
     * 加载首页数据列表
     */
    private fun loadWallPapers() {
        // Passes the category name as well as its id, with the shared page, size and media type.
        category?.let {
            presenter.loadHomeItemList(it.id, page, pageSize, mediaType, category?.name)
        }

    }

    /**
     * 加载完成
     */
    override fun onLoadError(id: Int) {
        // Stops both indicators without changing `page`, so the next refresh or load-more asks for
        // the same page again. Exceptions from a missing view are discarded.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    /**
     * 加载壁纸列表
     */
    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        // Page 1 replaces the whole list, and later pages append. Both go through
        // dataHelper.buildList with insertItem as the insertion callback.
        if (page == 1) {
            finishRefreshing()
            // 首屏数据需将广告数据进行填充
            dataHelper.reset()
            adapter.setNewData(dataHelper.buildList(data) { c, t -> dataHelper.insertItem(c, t) })
            // 如果没有数据，添加占位布局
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
        } else {
            adapter.addData(dataHelper.buildList(data) { c, t -> dataHelper.insertItem(c, t) })
        }
        // Uses the raw response size, not the list after insertion. With 26 items, load-more
        // completes and page becomes 2. With 10 items, load-more ends and no further pages are
        // requested.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }


    /**
     * 每日推荐回调，此页不处理
     */
    override fun onDayRecommendLoaded(data: HomeDayRecommendInfo) {

    }

    /**
     * 根据配置值决定列表列数
     */
    private fun resolveDisplayMode(): Int {
        // The flag is compared with a fixed set of decoded values. A match means two columns, and
        // anything else means three.
        val useThreeColumns = when (ExperimentFlags.flagValue()) {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
                -> false

            else -> true
        }
        return if (useThreeColumns) 3 else 2
    }

    /**
     * Only video and image types are handled. For each selected media item, one
     * MakeWallpaperParameters is built and passed to its own Intent, so every item starts
     * targetClass once.
     */
    private fun launchMakeActivity(type: Int, targetClass: Class<*>, mediaList: ArrayList<LocalMedia>) {
        if (type == MediaType2.ofVideo()) {
            mediaList.forEach {
                val makeParameters = MakeWallpaperParameters()
                makeParameters.id = it.id.toString()
                makeParameters.path = it.path
                makeParameters.name = buildFileName(it.id, it.mimeType)
                makeParameters.size = it.size
                makeParameters.mimeType = it.mimeType

                val intent = Intent(activity, targetClass)
                intent.putExtra(StringDecoder.decode(""), makeParameters)
                startActivity(intent)
            }

        } else if (type == MediaType2.ofImage()) {
            mediaList.forEach {
                val makeParameters = MakeWallpaperParameters()
                makeParameters.id = it.id.toString()
                makeParameters.path = it.path
                makeParameters.name = buildFileName(it.id, it.mimeType)
                makeParameters.size = it.size
                makeParameters.mimeType = it.mimeType

                val intent = Intent(activity, targetClass)
                intent.putExtra(StringDecoder.decode(""), makeParameters)
                startActivity(intent)
            }
        }
    }

    /**
     * Joins id, an underscore, the device id, a decoded separator, the current time in
     * milliseconds, another decoded separator and the extension MimeTypeMap gives for mimeType.
     * The timestamp makes repeated calls give different names.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer()
            .append("${id}_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    /**
     * True only when the category is marked defaultShow and mediaType is 0.
     */
    private fun hasVisibleCategory(): Boolean {
        return category?.defaultShow == true && mediaType == 0
    }

    /**
     * The header is added only when both the channel and the category name equal decoded
     * constants. Otherwise nothing changes.
     */
    private fun addHeaderView() {
        if (ChannelConfig.getChannel() != StringDecoder.decode("")) {
            return
        }
        if (category?.name != StringDecoder.decode("")) {
            return
        }

        val headerView =
            LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list, null)

        headerView.findViewById<RoundImageView>(R.id.imgHeader).let {
            it.setOnClickListener {
                checkPermissionAndMake()
            }
        }
        adapter.addHeaderView(headerView)
    }


    /**
     * Asks for read and write permission first. When it is granted, mediaType 0 opens the video
     * maker and 1 the picture maker, and any other value does nothing. The callback passes the
     * picked type, class and media to launchMakeActivity.
     */
    private fun checkPermissionAndMake() {

        val permissionHelper = PermissionHelper
        permissionHelper.requestPermission4RW(
            requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    val callback = object : Callback3<ActivityNavigator.ResultData> {
                        override fun call(result: ActivityNavigator.ResultData) {
                            launchMakeActivity(
                                result.type,
                                result.targetClass,
                                result.mediaList
                            )
                        }
                    }
                    if (mediaType == 0) {
                        ActivityNavigator.openVideoMaker(
                            StringDecoder.decode(""),
                            requireActivity(),
                            MakeVideoActivity::class.java,
                            callback
                        )
                    } else if (mediaType == 1) {
                        ActivityNavigator.openPictureMaker(
                            StringDecoder.decode(""),
                            requireActivity(),
                            MakePictureActivity::class.java,
                            callback
                        )
                    }
                }

                // When permission is denied, nothing happens.
                override fun onDenied() {
                }
            }
        )
    }


    /**
     * requireView throws IllegalStateException when the fragment has no view. That exception is
     * caught here, so a late callback does nothing.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
                .finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * Only `page` is reset here. The list and dataHelper are reset when page 1 arrives in
     * onDataLoaded.
     */
    private fun reloadFromFirstPage() {
        page = 1
        loadWallPapers()
    }

}
