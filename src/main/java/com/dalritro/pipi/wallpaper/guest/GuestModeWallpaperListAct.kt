/*
 * Shows a two-column grid of wallpapers for guest mode. initListeners shows a progress bar and
 * requests the list from ApiClient. On success it parses a JSON array field into WallPaperBean
 * items, fills the shared adapter and appends a footer whose button relaunches the app. On failure
 * it reveals the no-network panel, and tapping that panel repeats the request. Tapping an item
 * opens the detail screen with the current list and the tapped index, and back opens an exit
 * dialog.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list.*
import kotlinx.android.synthetic.main.layout_guest_mode_foot_view.view.*

import org.json.JSONObject

import unnamed.AppStateManager as AppState
import unnamed.ApiClient
import unnamed.DetailArgs
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.NetworkCallbacks
import unnamed.StringDecoder

class GuestModeWallpaperListAct : BaseActivity() {
    /**
     * Created on first use with an empty list; initViews attaches it and the network callbacks
     * replace its contents, so all of them share this one instance.
     */
    val adapter: WallPaperListAdapter by lazy {
        WallPaperListAdapter(this, ArrayList(), false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guest_mode_wallpaper_list
    }

    override fun initViews() {
        super.initViews()
        llBackTitle.visibility = View.GONE
        tvTitle.text = StringDecoder.decode("")
        // Two spans per row, scrolling vertically, not reversed.
        rcvList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun bindBackButton() {
        super.bindBackButton()
        adapter.setOnItemClickListener { baseQuickAdapter, view, pos ->
            val data = ArrayList(adapter.data.toList())
            val detailArgs: DetailArgs = DetailArgs(data, pos)
            DetailPresenter.openDetail(this, detailArgs, pageTag = PageTag.GUEST)
        }
        // Reruns initListeners, which shows the progress bar again and sends a fresh request.
        clNoNetRoot.setOnClickListener {
            initListeners()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Both callbacks below dismiss this progress bar, whichever way the request ends.
        AppState.showProgressBar(activity = this)
        //请求壁纸列表
        ApiClient().requestWallpapers(object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // Hides a panel that an earlier failure may have shown.
                clNoNetRoot.visibility = View.GONE
                AppState.dismissProgressBar(this@GuestModeWallpaperListAct)
                // A null response gives null data, which setList receives as is.
                val data: ArrayList<WallPaperBean>? = if (response == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        response.optString(StringDecoder.decode("")), GsonUtils.getListType(
                            WallPaperBean::class.java
                        )
                    )
                }
                adapter.setList(data)
                // The footer is inflated anew and added after every successful response.
                adapter.addFooterView(this@GuestModeWallpaperListAct.getFootView())
            }

            override fun onFailure(response: JSONObject?) {
                AppState.dismissProgressBar(this@GuestModeWallpaperListAct)
                clNoNetRoot.visibility = View.VISIBLE
            }
        })
    }


    private fun getFootView(): View {
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.layout_guest_mode_foot_view, null)
        emptyView.tvGetMore.setOnClickListener {
            AppState.relaunchApp(this)
        }
        return emptyView
    }

    /**
     * super is not called, so back never finishes the activity here; the exit dialog handles it.
     */
    override fun onBackPressed() {
        DialogBuilder.Builder(this)
            .asCustom(ExitDialog(this, false))
            .show()
    }
}
