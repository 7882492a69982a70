/*
 * Shows a paged, pull-to-refresh vertical list of tag groups, each group holding a list of
 * wallpapers, and keeps their like and collect counts in step with events posted elsewhere.
 * HomePresenter loads pages of pageSize groups and hands them back through onTagListLoaded, which
 * replaces the list on page 1 and appends on later pages. The page field is shared state: refresh
 * resets it to 1, each full page advances it, and the load-more listener requests whatever page it
 * currently holds. The EventBus registration made in initPresenter is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager as AppConfig
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.WallpaperStatusEvent

/**
 * 热门专题列表
 */
class HotSubjectWallpaperListAct : BaseActivity(), TagGroupView {

    private val headerAdapter = HotListHeaderAdapter()

    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a full page
     * arrives.
     */
    var page: Int = 1
    /**
     * Group count per request. A response with fewer groups than this marks the end of loading.
     */
    var pageSize: Int = 4
    var presenter: HomePresenter? = null
    var subjectAdapter: HotSubjectAdapter = HotSubjectAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun initPresenter() {
        super.initPresenter()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), p_action = StringDecoder.decode("")))
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        presenter?.bindTagGroupView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 同步壁纸的收藏、点赞状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {

        // Casts the adapter's backing list so groups can be walked and their wallpapers edited in
        // place.
        val groups = subjectAdapter.data as ArrayList<TagGroupBean>
        for (group in groups) {
            val list = group.getList() ?: continue
            // The break calls below leave only this inner loop, so a wallpaper id that appears in
            // several groups is updated in every group.
            for (index in 0 until list.size) {
                val wallPaperBean = list[index]
                if (wallPaperBean.id == event.id) {

                    // ---------用户收藏
                    if (event.isCollect) {
                        wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                        wallPaperBean.collectStatus = true
                        break
                    }

                    // ---------用户点赞
                    if (event.isLike) {
                        wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                        wallPaperBean.likeStatus = true
                        break
                    }

                    // ---------用户取消收藏
                    if (event.isCancelCollect) {
                        wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                        wallPaperBean.collectStatus = false
                        break
                    }

                    // ---------用户取消点赞
                    if (event.isCancelLike) {
                        wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                        wallPaperBean.likeStatus = false
                    }
                    break
                }
            }
        }
        // A full refresh is needed because the edited beans may sit in any group.
        subjectAdapter.notifyDataSetChanged()
    }

    override fun initViews() {
        super.initViews()
        srl.setRefreshHeader(ClassicsHeader(this))
        // Adds a plain empty View as the adapter's header.
        subjectAdapter.addHeaderView(View(this))
        rcvList4Tag.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        rcvList4Tag.setAdapter(subjectAdapter)
    }

    override fun bindBackButton() {
        super.bindBackButton()
        imgBack.setOnClickListener { onBackPressed() }
        // Resets to page 1, then reloads through initListeners, which also runs the base class
        // setup again.
        srl.setOnRefreshListener {
            page = 1
            initListeners()
        }
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            // Uses the page value that onTagListLoaded already advanced after the previous full
            // page.
            presenter?.loadTagGroupPage(page, pageSize)
        }
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TagGroupBean
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), bean.name.toString()))
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean.id)
            intent.putExtra(StringDecoder.decode(""), bean.name)
            startActivity(intent)
        }
        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 滚动停止时上报曝光
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), p_action = StringDecoder.decode("")))
                }
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        presenter?.loadTagGroupPage(page, pageSize)
    }

    override fun isStatusBarLightMode(): Boolean {
        return false
    }

    override fun onTagListLoaded(data: ArrayList<TagGroupBean>) {
        // Each group's wallpaper list gets one extra WallPaperBean(4) appended at its end. Groups
        // whose list is null are skipped.
        data.forEach {
            it.list?.add(WallPaperBean(4))
        }
        if (page == 1) {
            srl?.finishRefresh()
            // insertPlaceholderTag changes data in place, so the size check below counts any
            // inserted TagGroupBean(1). For example, a non-member page 1 with 3 groups becomes 4,
            // which meets pageSize 4 and allows loading more.
            subjectAdapter.setList(insertPlaceholderTag(data))
        } else {
            subjectAdapter.addData(data)
        }
        // With pageSize 4, a page of 4 groups sets page to 2 and keeps load-more active. A page of
        // 3 calls loadMoreEnd.
        if (data.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * For users without any membership, adds a TagGroupBean(1) to a non-empty first page. With
     * fewer than 3 groups it is appended, and otherwise it becomes the third item: 5 groups become
     * 6, with the new group at index 2. Empty data and members get the list back unchanged.
     */
    private fun insertPlaceholderTag(data: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        if (!AppConfig.hasAnyMembership() && data.size != 0) {
            if (data.size < 3) {
                data.add(TagGroupBean(1))
            } else {
                data.add(2, TagGroupBean(1))
            }
        }
        return data
    }

    override fun finishRefresh(code: Int) {
        srl?.finishRefresh()
    }

    override fun onTagListUpdated(data: ArrayList<TagGroupBean>) {

    }

    private fun addHeaderView() {
        // Builds a header whose inner RecyclerView lays items out in rows that wrap, all starting
        // at the left, and binds it to headerAdapter.
        val header: View = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)

        // 创建FlexboxLayoutManager
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        header.findViewById<RecyclerView>(R.id.rcvListHot).setLayoutManager(layoutManager)
        header.findViewById<RecyclerView>(R.id.rcvListHot).setAdapter(headerAdapter)
        subjectAdapter.addHeaderView(header)
    }
}
