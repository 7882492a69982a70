/*
 * Shows one category's items as a paged two-column grid, filled through HomePresenter, which
 * reports back through onMagicBeansLoaded or showError. The page field is the shared state: page 1
 * replaces the list, later pages append, and each non-empty result moves it on by one.
 * Pull-to-refresh sets page back to 1 before asking again. Load-more, the no-network panel and the
 * initial request all go through initListener with the current page. preInit binds the presenter
 * and reads the category, so it must run before any request.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.MagicListCallback
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureMagicItemFragment : BaseFragment(), MagicListCallback {
    companion object {
        private val categoryArgKey = StringDecoder.decode("")
        /**
         * Builds the fragment with the category put in its arguments bundle; preInit reads it back
         * from there.
         */
        fun newInstance(category: CategoryBean?): NatureMagicItemFragment {
            val fragment = NatureMagicItemFragment()
            val b = Bundle()
            b.putSerializable(StringDecoder.decode(""), category)
            fragment.arguments = b
            return fragment
        }
    }

    private var category: CategoryBean? = null
    private var presenter = HomePresenter()
    /**
     * Next page to request. Starting at 1 means the first result replaces the adapter's list
     * instead of appending to it.
     */
    private var page = 1
    private var adapter = MagicAdapter()


    override fun preInit() {
        arguments?.let {
            // A null category is kept, and the request then sends an empty tag instead.
            category = it.getSerializable(categoryArgKey) as CategoryBean?
        }
        // Binding this fragment as the callback must come before initListener, or results would
        // have no receiver.
        presenter.bindMagicView(this)
        adapter.loadMoreModule.loadMoreView = (ImageLoader(requireContext(), getCategoryCode()))
        // Load-more fires when the list is within two items of its end, so the next page is asked
        // for before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = (2)
    }

    private fun getCategoryCode(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout


    override fun initListener() {
        // Asks for the page held in page; the callback, not this call, moves page on.
        presenter.loadMagicByTag(page, category?.code ?: "")

    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(
            ClassicsHeader(
                requireContext()
            )
        )
    }

    /**
     * Example: page 1 returns 20 items, so setList runs and page becomes 2. The next load-more
     * asks for page 2; if that is empty, loadMoreEnd runs and page stays 2.
     */
    override fun onMagicBeansLoaded(magicBeans: ArrayList<MagicBean>) {
        finishRefreshing()
        if (page == 1) {
            // 刷新操作
            adapter.setList(magicBeans)
        } else {
            // 加载更多事件
            adapter.addData(magicBeans)
        }
        if (magicBeans.size == 0) {
            // 没有加载到更多了
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // 累计Page
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful result hides the no-network panel, even an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
            View.GONE
    }

    override fun showError(id: Int) {
        finishRefreshing()
        // An error on a later page only completes load-more and leaves page as it was, so the next
        // load-more asks for the same page again.
        if (page == 1) {
            // 刷新操作，直接展示无网络界面
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
                View.VISIBLE
        } else {
            // 加载更多操作，支持重新加载
            adapter.loadMoreModule.loadMoreComplete()
        }
    }


    override fun initData() {
        super.initData()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).apply {
            NewUserGiftHelper.attachRecycler(this)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //停止滑动
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                status = StringDecoder.decode("")
                            )
                        )
                        // The fragment's view can already be gone when this runs; then the
                        // callback ends here.
                        val listHomeTab =
                            view?.findViewById<RecyclerView>(R.id.recyclerViewMagic) ?: return
                        val gridLayoutManager = listHomeTab.layoutManager as GridLayoutManager
                        val lastVisibleItemPosition =
                            gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        val itemCount = gridLayoutManager.itemCount
                        // Both sides are -1 when the grid is empty, so an empty list with
                        // load-more ended also meets this test.
                        if (lastVisibleItemPosition == itemCount - 1 && adapter.loadMoreModule
                                .loadMoreStatus == LoadMoreStatus.End
                        ) {
                            //滑到最后一个item且已没有更多数据
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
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
        // Tapping the no-network panel asks for the current page again without resetting it.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initListener()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setOnRefreshListener { it ->
                page = 1
                initListener()
            }
    }

    override fun initPresenter() {
        super.initPresenter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), MagicPreviewActicity::class.java)
            // The position comes from the click listener and indexes the adapter's data list. The
            // item goes to the preview screen as an extra.
            val item = adapter.data[position] as MagicBean
            intent.putExtra(StringDecoder.decode(""), item)
            startActivity(intent)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListener()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun finishRefreshing() {
        // requireView throws when the fragment has no view, which can happen if a presenter result
        // arrives late. The catch keeps that from crashing the callback.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {

        }
    }
}
