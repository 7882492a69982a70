package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoadMoreFooterProvider
import unnamed.StringDecoder
import unnamed.WallPaperView
import unnamed.WallpaperStatusEvent

/**
 * 装扮 - 列表
 */
class DecorateActivity : BaseActivity(), WallPaperView {

    lateinit var presenter: HomePresenter

    var rootHeight = 0

    lateinit var adapter: WallPaperListAdapter

    private var wallPaperList = ArrayList<WallPaperBean>()

    var pageIndex = 1

    var pageSize = 26

    var itemCount = 0
    var slidePosition = 0
    var scrollOffset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        val list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == event.id) {
                when {
                    event.isCollect -> {
                        bean.collectNum++
                        bean.collectStatus = true
                    }
                    event.isLike -> {
                        bean.likeNum++
                        bean.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        bean.collectNum--
                        bean.collectStatus = false
                    }
                    event.isCancelLike -> {
                        bean.likeNum--
                        bean.likeStatus = false
                    }
                }
                Tag.logWithDefaultTag(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_decorate

    override fun initPresenter() {
        super.initPresenter()
        val wallPaperAdapter = WallPaperListAdapter(this, wallPaperList, false)
        wallPaperAdapter.setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)
        adapter = wallPaperAdapter

        adapter.loadMoreModule.loadMoreView = (LoadMoreFooterProvider((this)))
        adapter.loadMoreModule.preLoadNumber = (pageSize)

        presenter = HomePresenter().apply {
            attachView(this@DecorateActivity)
        }
        findViewById<ConstraintLayout>(R.id.rootView)?.let {
            it.post {
                rootHeight = findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
            }
        }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetAndLoad()
        }

        findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // Show the back-to-top button once scrolled past two screen heights
                if (scrollOffset > rootHeight * 2) {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })
        findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            scrollOffset = 0
            findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter, view, position)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }

    }

    override fun initListeners() {
        super.initListeners()
        loadPage()
    }

    override fun initViews() {
        super.initViews()
        // 列表
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(this))
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listHomeTab).apply {
            setLayoutManager(layoutManager)
            setAdapter(this@DecorateActivity.adapter)
        }
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val bean = (adapter.data as ArrayList<*>)[position] as WallPaperBean

        DecorateDetailActivity.start(this@DecorateActivity, bean)
    }

    private fun loadPage() {
        presenter.loadWallpaperList(pageIndex, pageSize)
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefresh4()
            itemCount = 0
            slidePosition = 0
            adapter.setList(insertAdSlots(list))
            if (list.size == 0) {
                try {
                    val emptyView: View = LayoutInflater
                        .from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")

                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(insertAdSlots(list))
        }
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }


    override fun onLoadError(errorCode: Int) {
        try {
            finishRefresh4()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    private fun insertAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfig = AdManager.adConfig
        var slideInterval = adConfig?.slideInterval ?: 7
        var showInterval = adConfig?.showInterval ?: 3
        var result = ArrayList<WallPaperBean>()
        for (i in list.indices) {
            val bean = list[i]
            // Only items of type 0 are re-typed: type 1 at the show position, type 2 every slideInterval after it
            if (showInterval == slidePosition && bean.type == 0) {
                bean.type = 1
            } else if (slidePosition - showInterval > 0 && (slidePosition - showInterval) % slideInterval == 0 && bean.type == 0) {
                bean.type = 2
            }
            result.add(bean)
            slidePosition++
            itemCount++
        }
        return result
    }

    private fun resetAndLoad() {
        pageIndex = 1
        loadPage()
    }

    private fun finishRefresh4() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

}
