/*
 * Shows a horizontal list of 3D wallpapers the user has set, fetched by HomeDataLoader with fixed
 * arguments and delivered to onGravitiesLoaded or onLoadError. An empty result and a load error
 * both show the same empty layout. Tapping any item opens HasSetHistoryActivity. Every
 * SetWallpaperEvent received through EventBus repeats the same fetch, so the list is reloaded
 * after each such event.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.HomeDataLoader
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import unnamed.WallpaperListView

/**

 * 我设置中的 3D壁纸

 */
class Item4MineHasSet3DFragment : BaseFragment(), WallpaperListView {
    var sourceType = 0

    private val minePresenter by lazy { HomeDataLoader(this) }

    val adapter by lazy { HasSet3DListAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun preInit() {
        super.preInit()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        // Returns without configuring the list if the fragment is no longer attached to a context.
        val activity = context ?: return
        //列表
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        // Called on start and again from onMessageEvent, so every reload repeats the same request
        // and replaces the list.
        minePresenter.loadGravities(1, 3)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Whichever item is tapped, the same history screen opens with the extra set to 3.
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(
                Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                    putExtra(StringDecoder.decode(""), 3)
                }
            )
        }
    }

    override fun onLoadError(page: Int) {
        showEmptyView()
    }

    override fun onGravitiesLoaded(list: ArrayList<GravityBean>) {
        // An empty list goes to the same empty view as a load error instead of being set on the
        // adapter.
        if (list.size == 0) {
            showEmptyView()
        } else {
            adapter.setList(list)
        }
    }

    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns this so the source type can be set while constructing the fragment.
     */
    fun withSourceType(sourceType: Int): Item4MineHasSet3DFragment {
        this.sourceType = sourceType
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Registered in preInit and unregistered in onDestroy; each event reloads on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetWallpaperEvent) {
        initListener()
    }
}
