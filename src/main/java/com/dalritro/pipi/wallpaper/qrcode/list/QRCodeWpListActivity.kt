/*
 * Shows a two-column grid of QR-code wallpapers loaded page by page through a POST request, and
 * sends tracking events on several user actions. initView sends an event, wires the back icon and
 * calls initList, which sets up the grid, item binding, cover clicks, the page's refresh callback
 * and a scroll listener. onViewReady puts the page into its loading state. The hasMore field is
 * written by the refresh callback and read by the scroll listener.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean

import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.JsonBodyRequest
import unnamed.StringDecoder

class QRCodeWpListActivity : BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {

    companion object {
        /**
         * Launches the screen with no extras, so callers need only a Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, QRCodeWpListActivity::class.java))
        }

        /**
         * Sent as the requested item count and compared with each result's size to decide whether
         * paging continues.
         */
        private const val PAGE_SIZE = 20
    }

    // Reports a tracking event; the third value is optional
    private fun requestList(wallpaperName: String, keywords: String, wallpaperCategoryId: String = "") {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperName,
                keywords,
                contentId = wallpaperCategoryId
            )
        )
    }

    // Set when the last loaded page was shorter than a full page
    private var hasMore = false

    private fun initList() {
        // Two columns, with 8dp dividers in both orientations converted to pixels for this
        // activity.
        binding.recyclerView.grid(2).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(DensityUtils2.dp2px(8, this@QRCodeWpListActivity))
        }.divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(DensityUtils2.dp2px(8, this@QRCodeWpListActivity))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
            // Sends an event that carries the tapped item's id as its third value, then opens the
            // detail screen with that same bean.
            R.id.iv_cover.onClick {
                val model = getModel<QRCodeWpBean>()
                requestList(StringDecoder.decode(""), StringDecoder.decode(""), model.id.toString())
                QRCodeWpDetailActivity.start(context, model)
            }
            onBind {
                val model = getModel<QRCodeWpBean>()
                val rvBind = getBinding<ItemActivityQrcodeWpListBinding>()
                // The preview URL is trimmed before loading, and the corner radius is 8dp
                // converted to pixels.
                ImageLoader2.loadRoundImage(rvBind.ivCover, model.previewImage.trim(), DensityUtils2.dp2px(8, context))
                rvBind.tvName.text = model.wallpaperName
            }
        }
        binding.page.onRefresh {
            scope {
                // The request body carries the page's current index, PAGE_SIZE and a fixed 11
                // alongside one more fixed pair.
                val result = Post<List<QRCodeWpBean>>(StringDecoder.decode("")) {
                    body = (
                        JsonBodyRequest(
                            StringDecoder.decode("") to StringDecoder.decode(""),
                            StringDecoder.decode("") to binding.page.index,
                            StringDecoder.decode("") to PAGE_SIZE,
                            StringDecoder.decode("") to 11
                        )
                    )
                }.await()

                // The block's result tells the page whether more can load. A full page of 20
                // returns true and leaves hasMore false. A page of 12 returns false and sets
                // hasMore true.
                addData(result) {
                    hasMore = result.size < PAGE_SIZE
                    result.size >= PAGE_SIZE
                }
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each idle scroll sends one event, and sends a second one only when the last item
                // is fully visible and hasMore is set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requestList("", StringDecoder.decode(""))
                    val gridLayoutManager = binding.recyclerView.layoutManager as HoverGridLayoutManager
                    val isLastItemVisible =
                        gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1
                    val thisHasMore = hasMore
                    if (isLastItemVisible && thisHasMore) {
                        requestList(StringDecoder.decode(""), StringDecoder.decode(""))
                    }
                }
            }
        })
    }

    /**
     * The event is sent after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        requestList(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onViewReady() {
        binding.page.showLoading()
    }

    override fun initView(savedInstanceState: Bundle?) {
        requestList("", StringDecoder.decode(""))

        // The back icon goes through onBackPressed, so it sends the same event as the system back
        // action.
        binding.ivBack.setOnClickListener { onBackPressed() }

        initList()
    }

}
