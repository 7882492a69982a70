/*
 * Shows a paged two-column grid of MagicBean items inside a pull-to-refresh layout, requesting
 * pages through HomePresenter and receiving results back through the MagicListCallback methods.
 * The shared page counter ties these together. Pull-to-refresh resets it to 1. Each request sends
 * its current value. A non-empty result advances it. Page 1 results replace the list and a page 1
 * failure shows the no-network overlay, while later pages append or just complete load-more. Views
 * are looked up through an id-keyed cache that is cleared when the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.MagicListCallback
import unnamed.NewUserGiftHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent
import unnamed.StringDecoder

open class MagicItemFragment : BaseFragment, MagicListCallback {
    var presenter: HomePresenter = HomePresenter()

    /**
     * Next page to request. Starts at 1 and is incremented only after a non-empty page arrives, so
     * a failed or empty request leaves it on the same page.
     */
    var page: Int = 1

    private var magicAdapter: MagicAdapter = MagicAdapter()
    private val dataHelper = ListDataHelper()
    /**
     * Null when the no-argument constructor is used. It is only passed through to
     * MagicPreviewActicity on item click.
     */
    private var category: CategoryBean? = null

    constructor() {
    }

    constructor(categoryBean: CategoryBean) {
        this.category = categoryBean
    }

    /**
     * Called on both success and error. If findCachedView returns null, the cast throws and the
     * exception is swallowed, so a callback arriving after the view is gone skips this step.
     */
    private fun finishRefreshing() {
        try {
            (findCachedView(R.id.refreshMagic) as SmartRefreshLayout).finishRefresh()
        } catch (_: Exception) {
        }
    }

    private fun getRequestTag(): String {
        return StringDecoder.decode("")
    }

    override fun preInit() {
        // Hands this fragment, as the MagicListCallback, to the presenter.
        presenter.bindMagicView(this)
        magicAdapter.loadMoreModule.loadMoreView =
            ImageLoader(
                requireContext(),
                getRequestTag()
            )
        // The adapter asks for the next page when the list is two items from its end.
        magicAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun logPageName() {
        super.logPageName()
        // Besides the base logging, this redraws every bound item.
        magicAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    override fun initListener() {
        // This registers no listeners. It requests the current page, and load-more, the retry
        // overlay and pull-to-refresh all call it.
        presenter.loadMagicByTag(
            page,
            StringDecoder.decode("")
        )
    }

    override fun initView() {
        (findCachedView(R.id.recyclerViewMagic) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findCachedView(R.id.recyclerViewMagic) as RecyclerView).adapter = magicAdapter

        (findCachedView(R.id.refreshMagic) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * 列表加载成功
     */
    override fun onMagicBeansLoaded(magicCates: ArrayList<MagicBean>) {
        finishRefreshing()
        // Page 1 means a first load or a refresh. The helper state is reset and the list replaced.
        // Later pages are built without a reset and appended.
        if (page == 1) {
            dataHelper.reset()
            magicAdapter.setList(
                dataHelper.buildList(
                    magicCates
                ) { bean: MagicBean, type: ListDataHelper.ListAdType -> dataHelper.insertItem(bean, type) }
            )
        } else {
            magicAdapter.addData(
                dataHelper.buildList(
                    magicCates
                ) { bean: MagicBean, type: ListDataHelper.ListAdType -> dataHelper.insertItem(bean, type) }
            )
        }
        // An empty page ends load-more without advancing. For example, after pages 1 and 2
        // returned items, page is 3. An empty page 3 calls loadMoreEnd and page stays 3.
        if (magicCates.size == 0) {
            magicAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            magicAdapter.loadMoreModule.loadMoreComplete()
        }
        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setVisibility(View.GONE)
    }

    /**
     * 列表加载失败
     */
    override fun showError(errorId: Int) {
        finishRefreshing()
        // On page 1 the overlay is shown, and tapping it retries page 1. On later pages load-more
        // is completed so that scrolling retries the same page number.
        if (page == 1) {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setVisibility(View.VISIBLE)
        } else {
            magicAdapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun initData() {
        super.initData()
        NewUserGiftHelper.attachRecycler(findCachedView(R.id.recyclerViewMagic) as RecyclerView)

        (findCachedView(R.id.recyclerViewMagic) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Tracked on every transition to idle, before the end-of-list check.
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            state = StringDecoder.decode("")
                        )
                    )
                    // The listener can outlive the view, so it stops if the list is no longer
                    // found.
                    if (findCachedView(R.id.recyclerViewMagic) == null) return
                    val layoutManager: RecyclerView.LayoutManager? =
                        (findCachedView(R.id.recyclerViewMagic) as RecyclerView).layoutManager
                    // For example, with 20 items the last position is 19. The end event fires only
                    // when item 19 is fully visible and load-more has reached End.
                    val currentLastItemPosition =
                        (layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                    // 滑到最后一项且已没有更多数据时上报
                    if (currentLastItemPosition == layoutManager.getItemCount() - 1 &&
                        magicAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })

        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener { v: View? -> initListener() }

        (findCachedView(R.id.refreshMagic) as SmartRefreshLayout).setOnRefreshListener { v: RefreshEvent -> resetAndLoad() }
    }

    /**
     * Setting page to 1 first makes the result go through the replace branch.
     */
    private fun resetAndLoad() {
        page = 1
        initListener()
    }

    override fun initPresenter() {
        super.initPresenter()
        magicAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val magicBean = adapter.data[position] as MagicBean
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = magicBean.id
                )
            )
            // The category given at construction, possibly null, goes to the preview with the
            // tapped bean.
            MagicPreviewActicity.start(requireContext(), magicBean, this.category)
        }
        // This requests page, which the previous success has already advanced.
        magicAdapter.loadMoreModule.setOnLoadMoreListener { initListener() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so keeping them would hand stale views
        // to the next view.
        clearViewCache()
    }

    @JvmField
    var viewCache111: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache111.clear()
    }

    /**
     * Returns the cached view, or else looks it up in the fragment's root and caches it. It
     * returns null with nothing cached when there is no view or the id is absent, so that lookup
     * repeats on the next call.
     */
    override fun findCachedView(id: Int): View? {
        val v = viewCache111[id]
        if (v != null) return v
        val root = view ?: return null
        return root.findViewById<View>(id)?.also { viewCache111[id] = it }
    }
}
