/*
 * A bottom popup that shows recommended wallpapers in a two-column grid, fetched page by page from
 * a POST endpoint. onCreate attaches the grid, wires the close button and load-more listener, then
 * requests the first page. Each successful response goes through updateList, which either replaces
 * or appends rows and decides from pageSize whether another page can follow. pageNo is the shared
 * paging state and advances only after a full page. Each cell's add button posts that single
 * wallpaper on EventBus and shows a progress indicator for one second.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreProvider
import unnamed.AppStateManager as LoadingHelper
import unnamed.NetworkCallbacks
import unnamed.StringDecoder
import unnamed.WallPaperList

class RecommendWallpaperDialog(mContext: Context) : BaseBottomPopupView(mContext) {

    /**
     * Sent with every request and also used as the full-page threshold: with 100, a response of
     * 100 items keeps load-more open, while 99 ends it.
     */
    var pageSize = 100
    /**
     * One-based; the value 1 marks the first load, which replaces the list instead of appending.
     */
    var pageNo = 1

    var mContext = mContext

    /**
     * Created on first access, which happens in setupRecycler during onCreate.
     */
    val adapter by lazy { Adapter() }

    private fun setListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    functionType = StringDecoder.decode(""),
                    functionChildType = StringDecoder.decode(""),
                    functionState = StringDecoder.decode(""),
                    imgWall = StringDecoder.decode(""),
                ),
            )
            dismiss()
        }

        // Requests the current pageNo, which updateList already advanced after the previous full
        // page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun loadData() {
        val url = StringDecoder.decode("")

        val requestParams = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), 0)
        }

        // A failed request leaves the list, the load-more state and pageNo unchanged.
        ApiClient().post(requestParams, url, object : NetworkCallbacks.JsonCallback {
            override fun onFailure(paramJSONObject: JSONObject?) {
            }

            override fun onSuccess(paramJSONObject: JSONObject?) {
                // A null response is ignored; otherwise one string field is parsed as a JSON array
                // of WallPaperBean.
                paramJSONObject?.let {
                    val jsonData = paramJSONObject.optString(StringDecoder.decode(""))
                    updateList(
                        GsonUtils.fromJson(
                            jsonData, GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    )
                }
            }
        })
    }

    private fun updateList(list: ArrayList<WallPaperBean>) {
        // The first page replaces all rows, and an empty first page installs the empty-state view.
        if (pageNo == 1) {
            adapter.setList(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }

        } else {
            // Later pages are appended after the existing rows.
            adapter.addData(list)
        }

        // A full page means more items may follow; otherwise loading ends here
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            // Incremented only here, so after page 1 returns 100 items, the next load-more request
            // sends 2.
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun setupRecycler() {
        val rcv = findViewById<RecyclerView>(R.id.rcvList)
        // Two columns, scrolling vertically.
        rcv.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        rcv.adapter = adapter
    }

    override fun onCreate() {
        super.onCreate()

        // The adapter is attached and the listeners set before loadData, so the first response has
        // a grid to fill.
        setupRecycler()
        setListeners()
        loadData()
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                functionType = StringDecoder.decode(""),
                functionChildType = StringDecoder.decode(""),
                imgWall = StringDecoder.decode(""),
            ),
        )
    }

    override fun getImplLayoutId() = R.layout.dialog_remommend_wallpaper

    /**
     * Implementing LoadMoreProvider gives this adapter the loadMoreModule used for paging above.
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
        R.layout.item_recommend_mutil_wallpaper_list,
    ), LoadMoreProvider {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            holder.itemView.findViewById<ImageView>(R.id.imgCover).apply {
                // The resized image URL is loaded into the cover with the adapter's context.
                ImageLoader.with(this@Adapter.context).load(item.reSizeImg).into(this)
            }
            // The listener is set again on every bind, so it always captures the item currently
            // shown in this holder.
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        functionType = StringDecoder.decode(""),
                        functionChildType = StringDecoder.decode(""),
                        functionState = StringDecoder.decode(""),
                        imgWall = StringDecoder.decode(""),
                        wallId = item.id.toString(),
                    ),
                )
                // The tracking event fires before this check; when hasRoomFor(1) is false, nothing
                // else happens.
                if (!MulticlassWallpaperAct.hasRoomFor(1)) return@setOnClickListener
                LoadingHelper.showProgressBar(StringDecoder.decode(""))
                // The item is wrapped in a one-element list and posted on the default EventBus.
                EventBus.getDefault().post(WallPaperList(ArrayList<WallPaperBean>().apply {
                    add(item)
                }))
                // After a fixed 1000 ms delay on the main thread, the toast is shown and the
                // progress bar is dismissed, whatever the posted event's receivers did.
                Handler(Looper.getMainLooper()).postDelayed({
                    ToastUtils.showShort(StringDecoder.decode(""))
                    LoadingHelper.dismissProgressBar()
                }, 1000)
            }
        }
    }
}
