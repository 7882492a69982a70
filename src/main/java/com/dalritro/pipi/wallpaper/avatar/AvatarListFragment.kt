/*
 * Shows one category's avatars in a three-column grid, loaded page by page through
 * HomePresenter.searchWallpapers. Pull-to-refresh resets the page counter and reloads. The
 * adapter's load-more hook fetches the next page. Both paths share the page field and end in
 * fetchData, whose result decides whether more can load. The callback is attached when the view is
 * created and detached when it is destroyed; it supplies the starting card style and runs the
 * action chosen in the download dialog. Scrolling to rest and first visibility record tracking
 * events.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarActionPresenter
import unnamed.AvatarListView
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarListFragment : BaseFragment(), AvatarListView {
    var category: CategoryBean? = null
    private val presenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a full page arrives.
     */
    private var page = 1
    /**
     * A result with fewer than this many avatars is taken as the last page.
     */
    private var pageSize = 10

    /**
     * Must be set before the view is created, or attach, the default card style and the dialog
     * action are silently skipped by the safe calls.
     */
    var callback: AvatarActionPresenter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Tag.printLog(StringDecoder.decode(""))
        callback?.attach(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.printLog(StringDecoder.decode(""))
        callback?.detach(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized_list

    override fun initView() {
        super.initView()
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(mainCategory = StringDecoder.decode(""), subCategory = StringDecoder.decode(""), cardStyle = StringDecoder.decode(""), bean = category?.name ?: ""))
                    val layoutManager = rvAvatar.layoutManager as GridLayoutManager
                    val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // When the list is empty, findLastCompletelyVisibleItemPosition returns -1 and
                    // itemCount - 1 is also -1, so this branch is taken then too.
                    if (lastPosition == layoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            // reached the end of the list with nothing more to load
                            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), category?.name ?: ""))
                        }
                    }
                }
            }
        })
        // Falls back to style 0 when no callback is set.
        adapter.setCardStyle(callback?.getDefaultCardStyle() ?: 0)
    }

    override fun onPageSelected(style: Int) {
        adapter.setCardStyle(style)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(mainCategory = StringDecoder.decode(""), subCategory = StringDecoder.decode(""), cardStyle = StringDecoder.decode(""), bean = category?.name ?: ""))
    }

    override fun initListener() {
        super.initListener()
        // Starting again from page 1 makes fetchData replace the list instead of appending to it.
        page = 1
        fetchData()
    }

    override fun initData() {
        super.initData()
        // Pulling down reuses initListener, so refresh and the first load share one path.
        srlAvatar.setOnRefreshListener { initListener() }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val avatar = quickAdapter.getItem(position) as? AvatarBean ?: return@setOnItemClickListener
            // The same helper goes to the dialog and to performAction, so both see identical event
            // data.
            val h = EventHelper().apply {
                this.bean = avatar
                this.actionType = 14
                this.beanType = StringDecoder.decode("")
                this.fromPage = StringDecoder.decode("")
                this.objectId = category?.name ?: ""
            }
            // The last argument hands the dialog a lambda that forwards to the callback's
            // performAction.
            AvatarDownloadDialog.show(requireContext(), avatar, h, adapter.getCardStyle(), {
                callback?.performAction(requireActivity(), avatar, h)
            })
        }
        // page already points past the last full page, so this requests the next one.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    private fun fetchData() {
        // Without a category nothing is requested, and the refresh indicator is not finished here.
        val bean = category ?: return
        presenter.searchWallpapers(page, pageSize, StringDecoder.decode(""), bean.code ?: "", req = {
        }, onResults = {
            val beanList = ArrayList<AvatarBean>()
            beanList.addAll(it.filterIsInstance<AvatarBean>())
            if (page == 1) {
                // Only first-page results stop the refresh spinner and replace the list; later
                // pages are appended.
                srlAvatar.finishRefresh()
                adapter.setList(beanList)
            } else {
                adapter.addData(beanList)
            }
            if (beanList.size >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        })
    }
}
