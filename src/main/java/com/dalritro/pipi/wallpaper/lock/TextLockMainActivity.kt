/*
 * Shows a two-column, paged grid of wallpapers for the text lock screen feature, with
 * pull-to-refresh, load-more and a retry view for when there is no network. Every load goes
 * through initListeners, which asks HomePresenter for the page held in currentPage. Results come
 * back through the WallPaperListCallback methods, which either replace or append the adapter data
 * and move currentPage forward. Tapping an item builds a filtered list and index for the detail
 * screen, and user actions are reported through reportEvent.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setOnClickListenerForGroup
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import kotlinx.android.synthetic.main.activity_text_lock_main.*
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallPaperListCallback
import unnamed.WidgetNavigator

/**
 * Serves as the callback target for HomePresenter, so the page state here must stay in step with
 * the requests it sends.
 */
class TextLockMainActivity : BaseActivity(), WallPaperListCallback{

    private var currentPage = 1
    private lateinit var wallPaperAdapter: WallPaperListAdapter
    private val listDataHelper = ListDataHelper()

    private var wallPaperList: ArrayList<WallPaperBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }

    private val defaultKey: String
        get() = StringDecoder.decode("")

    /**
     * wallPaperAdapter is lateinit, so it has to be built here before initViews and bindBackButton
     * use it; preLoadNumber 10 asks for the next page before the user reaches the last row.
     */
    override fun initPresenter() {
        wallPaperAdapter = WallPaperListAdapter(this, wallPaperList, itemType = 0)
        wallPaperAdapter.topAdTag = AdTag.AD_33030
        wallPaperAdapter.bottomAdTag = AdTag.AD_33031
        wallPaperAdapter.setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        wallPaperAdapter.loadMoreModule.loadMoreView = ImageLoader(applicationContext,defaultKey)
        wallPaperAdapter.loadMoreModule.preLoadNumber = 10
    }

    override fun initViews() {
        textLockRecycler.layoutManager = GridLayoutManager(applicationContext, 2)
        textLockRecycler.adapter = wallPaperAdapter
        textLockRefresh.setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun bindBackButton() {
        close.setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            finish()
        }

        // A refresh resets currentPage to 1 so that onWallPapersLoaded replaces the list instead
        // of appending to it.
        textLockRefresh.setOnRefreshListener {
            currentPage = 1
            initListeners()
        }
        textLockSetting.setOnClickListenerForGroup {
            reportEvent(StringDecoder.decode(""))
            TextLockParameterActivity.start(this@TextLockMainActivity)
        }
        tutorial.setOnClickListenerForGroup {
            reportEvent(StringDecoder.decode(""))
            WidgetNavigator.navigate(this@TextLockMainActivity)
        }
        // The retry view, load-more and refresh all reuse initListeners as the single "load
        // currentPage" entry point.
        clNoNetRoot.setOnClickListener { initListeners() }
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener { initListeners() }
        wallPaperAdapter.setOnItemClickListener { _, _, position ->
            val wallPaperList = wallPaperAdapter.data
            reportEvent(StringDecoder.decode(""),
                contentId = (wallPaperAdapter.data[position] as WallPaperBean?)?.id.toString())
            // ArrayList(...) copies only the references, so buildDetailArgs works on the same bean
            // objects the adapter holds.
            val detailArgs =  buildDetailArgs(ArrayList(wallPaperList),position)
            DetailPresenter.openDetail(this@TextLockMainActivity, detailArgs, pageTag = PageTag.TEXT_LOCK_LIST_VIEW, wallpaperType = 0, targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK)
            WallPaperModuleHelper.reportCountsEvent(4, wallPaperList[position].id)
        }

        // 记录上报滚动事件
        textLockRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Only the idle state is reported, so a single fling produces one event rather
                    // than one per frame.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 滚动停止
                        reportEvent("", StringDecoder.decode(""))
                    }
                }
            }
        })
    }

    /**
     * Page 1 replaces the adapter data and clears listDataHelper; later pages are appended. A page
     * of 20 items advances currentPage, for example from 1 to 2. A page of 7 ends load-more, and
     * currentPage stays where it is.
     */
    override fun onWallPapersLoaded(dataList:ArrayList<WallPaperBean>) {
        finishRefresh()
        if (currentPage == 1) {
            listDataHelper.reset()
            wallPaperAdapter.setList(listDataHelper.buildList(dataList,
                { bean, type -> listDataHelper.insertItem(bean, type) }))
        } else {
            wallPaperAdapter.addData(listDataHelper.buildList(dataList,
                { bean, type -> listDataHelper.insertItem(bean, type) }))
        }
        // 不足一页说明没有更多数据
        if (dataList.size < 20) {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            currentPage++
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * A first-page failure shows the no-network view. A later failure only completes load-more, so
     * the same page is requested again on the next scroll.
     */
    override fun onLoadError(code: Int) {
        finishRefresh()
        if (currentPage == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initListeners() {
        HomePresenter(this).loadHomeItems(currentPage)
    }

    /**
     * Any exception from the refresh layout is discarded, so the callers still go on to update the
     * list.
     */
    private fun finishRefresh() {
        try {
            textLockRefresh.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Runs each time the activity becomes visible again, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        reportEvent("", StringDecoder.decode(""))
    }

    /**
     * cid and contentId are optional; contentId is empty unless a specific wallpaper is involved.
     */
    private fun reportEvent(eventId:String,
                    cid:String = StringDecoder.decode(""),
                    contentId:String = ""){
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            eventType = StringDecoder.decode(""),
            eventSource = StringDecoder.decode(""),
            eventName = eventId,
            eventKey = cid,
            contentId = contentId
        ))
    }

    /**    精准定位到第index张图片    **/
    private fun buildDetailArgs(list: ArrayList<WallPaperBean> ,index: Int): DetailArgs{
        val indexBean = list[index]
        indexBean.isClick = true
        val arrayList = ArrayList<WallPaperBean>()
        list.forEachIndexed { _, wallPaperBean ->
            when(wallPaperBean.type){
                0, 1, 2 ->{
                    arrayList.add(wallPaperBean)
                }
            }
        }
        var newIndex = 0
        for (i in arrayList.indices) {
            if (arrayList[i].isClick) {
                newIndex = i
                break
            }
        }
        // The flag is cleared because the bean is shared with the adapter, and a leftover true
        // would mislead later lookups.
        indexBean.isClick = false
        return DetailArgs(arrayList, newIndex)
    }

    private val viewCache101 = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache101.clear()
    }

    /**
     * The non-local return null skips getOrPut's insert, so an id with no view is never cached and
     * is looked up again next time.
     */
    override fun findCachedView(viewId: Int): View? {
        return viewCache101.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }


}
