/*
 * Shows a horizontal list of wallpapers of one selected type, fetched through HomeDataLoader, and
 * opens HasSetHistoryActivity with that type when an item is tapped. initListener asks for the
 * data, and the loader answers through onWallpapersLoaded or onLoadError. The type should be set
 * before initListener runs so the first request uses it. A SetTypeEvent for the same type,
 * delivered on the main thread, repeats the request; EventBus registration made in preInit is
 * undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.HomeDataLoader
import unnamed.IMineView
import unnamed.SetTypeEvent
import unnamed.StringDecoder

class Item4MineHasSetFragment : BaseFragment(), IMineView {

    /**
     * Created on first use, with this fragment as the view that receives results.
     */
    private val presenter by lazy {
        HomeDataLoader(this)
    }

    /**
     * Defaults to 0 until a setter changes it.
     */
    private var selectedType: Int = 0

    val adapter by lazy {
        HasSetListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun initView() {
        super.initView()

        context?.let {
            // When no context is attached, neither the layout manager nor the adapter is set.
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun preInit() {
        super.preInit()
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        super.initListener()
        // first page, three items, for the selected type
        presenter.loadWallPapers(1, 3, selectedType)
    }

    override fun initPresenter() {
        super.initPresenter()
        // The click arguments are ignored, so every item opens the same history screen for the
        // whole type.
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(
                Intent(
                    requireContext(),
                    HasSetHistoryActivity::class.java
                ).apply {
                    putExtra(StringDecoder.decode(""), selectedType)
                }
            )
        }
    }

    @SuppressLint("InflateParams")
    override fun onLoadError(code: Int) {
        // Inflated without a parent, which is why the lint warning is suppressed.
        val emptyHost =
            LayoutInflater.from(requireContext()).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyHost)
    }

    override fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) {
        // An empty result goes through the error path with code 0, so the empty view is shown.
        if (list.size != 0) {
            adapter.setList(list)
        } else {
            onLoadError(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetTypeEvent) {
        // Events for other types are ignored.
        if (event.type == this.selectedType) {
            initListener()
        }
    }

    fun setSelectedType(selectedType: Int) {
        this.selectedType = selectedType
    }

    /**
     * Returns the fragment so it can be set up in a chained expression.
     */
    fun withSelectedType(selectedType: Int): Item4MineHasSetFragment {
        this.selectedType = selectedType
        return this
    }

    fun getSelectedType(): Int {
        return selectedType
    }
}
