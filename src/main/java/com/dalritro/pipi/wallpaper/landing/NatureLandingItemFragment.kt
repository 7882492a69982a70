/*
 * Lists one category's landing items in a two-column grid with pull-to-refresh and load-more
 * paging. The category comes in through the secondary constructor, which also puts it in the
 * arguments bundle so preInit can read it back. initListener requests the current page for the
 * category's code. Results arrive in onLandingBeansReceived and failures in loadView, and these
 * callbacks drive the page counter and the adapter's load-more state. Tapping an item opens
 * LandingPreviewActivity with the full list and the tapped position. Resume, idle-scroll and
 * end-of-list events are passed to EventTracker.track.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LandingBeansListener as MainCategoryView
import unnamed.RecyclerViewCardTracker
import unnamed.StringDecoder

class NatureLandingItemFragment() : BaseFragment(), MainCategoryView {

    private var presenter: HomePresenter = HomePresenter()

    private var adapter: LandingItemFragmenAdapter = LandingItemFragmenAdapter()
    /**
     * Holds the next page to request. It starts at 1, goes up only after a non-empty batch, and
     * goes back to 1 on refresh. For example, if pages 1 and 2 both return items, it is 3.
     */
    var page: Int = 1

    /**
     * A single instance whose fields are overwritten on every item click rather than a new object
     * per click.
     */
    private var landingData: LandingBeanList = LandingBeanList()
    private var category: CategoryBean?=null

    constructor(category: CategoryBean) : this() {
        this.category = category
        // Putting the category in the arguments lets it survive when Android recreates the
        // fragment through the no-argument constructor, because preInit reads it from there.
        arguments = Bundle().apply { putSerializable(StringDecoder.decode(""), category) }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun preInit() {
        // This replaces any value set by the secondary constructor with the one stored in the
        // arguments bundle.
        category = arguments?.getSerializable(StringDecoder.decode("")) as CategoryBean?
        presenter.bindBannerView(this)
        adapter.loadMoreModule.loadMoreView = (ImageLoader(requireContext(), getListKey()))
        // A preload number of 2 lets the load-more listener fire before the user reaches the last
        // item.
        adapter.loadMoreModule.preLoadNumber = (2)
    }

    private fun getListKey(): String {
        return StringDecoder.decode("")
    }

    override fun initListener() {


        // The first load, no-network retry, refresh and load-more all go through this call, and
        // each is told apart only by the current value of page.
        presenter.loadBannersByKeyword(category?.code!!,page)
    }


    /**
     * The failure callback. On page 1 it shows the no-network overlay. On later pages it only
     * closes the load-more footer so the loaded items stay. page is not advanced, so the next
     * load-more asks for the same page again.
     */
    override fun loadView(type: Int) {
        stopRefreshing()

        if (page==1) {
            findCachedView(R.id.clNoNetRoot)?.visibility=View.VISIBLE
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Any exception from the lookup, the cast or finishRefresh is ignored, so the callbacks carry
     * on even when the refresh layout cannot be reached.
     */
    private fun stopRefreshing() {
        try {
            (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        }catch (e:Exception){}
    }

    override fun onLandingBeansReceived(banners: ArrayList<LandingBean>) {
          stopRefreshing()
        // Page 1 replaces the whole list, so a refresh drops older items. Later pages are
        // appended.
        if (page==1){

            adapter.setNewInstance(banners)
        }else{
            adapter.addData(banners)
        }


        // An empty batch marks the end and leaves page unchanged. A non-empty batch advances page
        // so the next load-more fetches the following page.
        if (banners.size==0){

            adapter.loadMoreModule.loadMoreEnd()
        }else{

            page++

            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the overlay, including an empty one.
        findCachedView(R.id.clNoNetRoot)?.visibility=View.GONE
    }

    override fun initData() {
        super.initData()

        // The retry reuses the current page, so a failed page 1 is requested again.
        findCachedView(R.id.clNoNetRoot)!!.setOnClickListener {
            initListener()
        }

        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // The reset must come before the request, so that onLandingBeansReceived sees page 1
            // and replaces the list.
            page=1
            initListener()
        }
    }

    override fun initView() {
        //初始化RecyclerView
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)

        // 设置adapter
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).adapter = adapter
        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initPresenter() {
        super.initPresenter()

        // Load-more requests the page value that was already advanced by the last non-empty batch.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListener()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<LandingBean>
            landingData.position = position
             landingData.listData = list

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // When the fragment is detached and activity is null, the click returns without
            // opening the preview.
            LandingPreviewActivity.start(activity?:return@setOnItemClickListener,landingData,category)
        }

        RecyclerViewCardTracker.attach(findCachedView(R.id.recyclerViewLandingItem) as RecyclerView)

        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionType = StringDecoder.decode("")
                        )
                    )
                    // This fires only when the last item is fully visible and the load-more status
                    // is End, which happens only after an empty batch has arrived.
                    val manager = (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager as GridLayoutManager
                    // scrolled to the last item and there is nothing more to load
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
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
    }


    override fun getLayoutId(): Int {
      return R.layout.fragment_landing_item_layout
    }

}
