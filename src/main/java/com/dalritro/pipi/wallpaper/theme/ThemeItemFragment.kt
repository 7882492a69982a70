/*
 * Shows one theme tab's themes in a two-column grid with pull-to-refresh and load-more paging.
 * initListener asks the presenter for the current page using the tab's code, and the presenter
 * answers through onListLoaded. onListLoaded passes each batch through listDataHelper, then either
 * replaces or appends the adapter data. The shared page counter links these steps: a refresh sets
 * it back to 1, and each full batch moves it forward. Clicking a regular item opens
 * ThemeDetailAct, and both item clicks and scroll stops send tracking events.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.changeData2AdList
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog

import unnamed.AppStateManager as AppSession
import unnamed.EventTracker
import unnamed.NewUserGiftHelper
import unnamed.ThemeListPresenter as PageTracker
import com.lxj.xpopup.XPopup
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.ThemeListView

class ThemeItemFragment : BaseFragment(), ThemeListView {

    var tabBean: ThemeTabBean? = null
    /**
     * The next page to request. It starts at 1 and is raised only after a full batch arrives.
     */
    var page = 1
    /**
     * The batch size that counts as full when deciding whether more pages may follow.
     */
    var pageSize = 10
    val listDataHelper = ListDataHelper()

    private val adapter: ThemeListAdapter = ThemeListAdapter()
    /**
     * Built on first use, so it attaches to this fragment the first time a page is requested.
     */
    private val presenter: PageTracker by lazy {
        PageTracker().attach(this)
    }

    /**
     * Starts over from page 1 and reuses initListener to request it. onListLoaded then sees page 1
     * and replaces the list instead of appending to it.
     */
    private fun reloadFirstPage() {
        page = 1
        initListener()
    }

    fun showListHintDialog() {
        // Shown only when at least one item is loaded and the preference allows it. The first item
        // is passed to the dialog, and back-press dismissal is turned off.
        if (adapter.data.size > 0 && PreferenceHelper.shouldShowListHint()) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(
                    ThemeListHintDialog(
                        requireContext(),
                        adapter.data[0]
                    )
                )
                .show()
        }
    }

    override fun logPageName() {
        super.logPageName()
        // Rebinds every item whenever the page name is logged.
        adapter.notifyDataSetChanged()
    }

    override fun onListLoaded(list: ArrayList<ThemeBean>) {
        // On the first page, listDataHelper is reset so conversion starts fresh. The converted
        // list then replaces the adapter data instead of being added to it.
        if (page == 1) {
            finishRefreshing()
            listDataHelper.reset()
            val newData = listDataHelper.changeData2AdList(list, { _, _ -> },
                { listDataHelper.createAdBean(it) })
            adapter.setList(newData)
            // The empty view is only inflated while a context is still attached to the fragment.
            if (newData.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(
                listDataHelper.changeData2AdList(
                    list, { _, _ -> },
                { listDataHelper.createAdBean(it)
                })
            )
        }
        // A batch of at least pageSize items means more may follow, so page advances. A shorter
        // batch, such as 4 items, ends load-more and leaves page unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun finishRefreshing() {
        // requireView throws when the fragment has no view. The empty catch turns the call into a
        // no-op in that case.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun initListener() {
        super.initListener()
        // No request is made if the tab or its code is null. Both load-more and refresh go through
        // this method with the current page.
        tabBean?.let {
            it.code?.let { it1 -> presenter.loadPage(page, 20, it1) }
        }
    }

    override fun initView() {
        super.initView()
        if (AppSession.isLoggedIn()) {
            // Logged-in users get no background on the root layout.
            requireView().findViewById<ConstraintLayout>(R.id.csl_root).background = null
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).adapter = adapter
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setOnRefreshListener { reloadFirstPage() }
        NewUserGiftHelper.attachRecycler(requireView().findViewById<RecyclerView>(R.id.rcvThemeList))
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The tracking event is sent only when scrolling comes to rest, not on every
                    // scroll movement.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildEvent(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                action = StringDecoder.decode("")))
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }

    override fun initPresenter() {
        super.initPresenter()
        adapter.setOnItemClickListener { _, _, position ->
            val dataItem = adapter.data[position]
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = dataItem.id.toString()))
            // Every click is tracked with the item's id, but only items of type 0 open the detail
            // screen. The id is passed to it as a string.
            if (dataItem.itemType == 0) {
                val intent = Intent(requireContext(), ThemeDetailAct::class.java)
                intent.putExtra(ThemeDetailAct.themeBeanExtraKey, dataItem.id.toString())
                startActivity(intent)
            }
        }
        // Each load-more request asks for whatever page value is current.
        adapter.loadMoreModule.setOnLoadMoreListener { initListener() }
    }

}
