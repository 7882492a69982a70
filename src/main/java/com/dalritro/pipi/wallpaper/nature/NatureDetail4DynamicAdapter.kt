/*
 * Binds wallpaper detail pages that hold a player view and a preview image. convert fills each
 * page, attaches its click handlers, and stores the holder/bean pair in dataSource.holders at the
 * page's layout position. onPageSelected later reads that pair back by position. itemView.tag acts
 * as the "float panel visible" flag: binding sets it to true, and the root tap handler flips it.
 * Set-wallpaper taps go through a read/write permission request first when
 * AppStateManager.isPremiumChannel() is true, and go straight through otherwise.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ChannelConfig
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    from: String?,
    var dataSource: WallPaperVideoPresenter
) :
    BaseDetailAdapter(
        activity,
        0,
        from,
        R.layout.layout_wallpaper_detail_4_dynamic_nature
    ) {

    override fun onPageSelected(position: Int) {
        try {
            // Looks up the pair stored by convert for this position. A missing entry or a wrong
            // type throws, and the empty catch block swallows it.
            val item = (dataSource.holders)[position] as WallPaperItem2
            item.let {
                bindPlaceholder(it.holder, it.bean)
            }
        }catch (e:Exception){}

    }

    override fun convert(baseViewHolder: BaseViewHolder, item: WallPaperBean) {
        bindContent(baseViewHolder, item)
        bindClickListeners(baseViewHolder, item)
        // Stored at layoutPosition so onPageSelected can fetch it with the page position.
        dataSource.holders[baseViewHolder.layoutPosition] = WallPaperItem2(baseViewHolder, item)
    }

    private fun bindContent(baseViewHolder: BaseViewHolder, item: WallPaperBean) {
        baseViewHolder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.VISIBLE
        // Each freshly bound page starts with the panel visible, and the tag must agree with that
        // so the first root tap hides it.
        baseViewHolder.itemView.tag = true
        bindPlaceholder(baseViewHolder, item)
        // Zoom mode fills the view and crops the video instead of letting it box, and the player
        // controls are turned off.
        baseViewHolder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        baseViewHolder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        baseViewHolder.itemView.findViewById<ImageView>(R.id.ivDetail)
            .visibility = View.VISIBLE
        // Glide loads the wallpaper image into ivDetail, which is made visible just above.
        ImageLoader3.with(context).load(item.wallpaperImg)
            .into(baseViewHolder.itemView.findViewById(R.id.ivDetail))
    }

    private fun bindClickListeners(baseViewHolder: BaseViewHolder, item: WallPaperBean) {
        // The companion handlers have no adapter receiver, so this instance is captured and passed
        // to them explicitly.
        val adapter = this
        baseViewHolder.itemView.findViewById<LinearLayout>(R.id.setWallpaper)
            .setOnClickListener { onSetWallpaperClicked(adapter, baseViewHolder, item, it) }
        baseViewHolder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { onItemClicked(baseViewHolder, adapter, item, it) }
        baseViewHolder.itemView.findViewById<TextView>(R.id.tvApplySkin)
            .setOnClickListener { onApplyClicked(adapter, baseViewHolder, item, it) }
    }

    private fun bindPlaceholder(
        baseViewHolder: BaseViewHolder, item: WallPaperBean
    ) {

    }

    private fun showFloatPanel(
        baseViewHolder: BaseViewHolder, item: WallPaperBean
    ) {
        // The tag is set together with the visibility so onItemClicked's next toggle reads the
        // correct state.
        baseViewHolder.itemView.tag = true
        baseViewHolder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.VISIBLE
    }

    private fun hideFloatPanel(
        baseViewHolder: BaseViewHolder, item: WallPaperBean
    ) {
        // Clearing the tag means the next root tap calls showFloatPanel.
        baseViewHolder.itemView.tag = false
        baseViewHolder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.GONE
    }


    companion object {
        private fun onSetWallpaperClicked(
            adapter: NatureDetail4DynamicAdapter,
            baseViewHolder: BaseViewHolder,
            item: WallPaperBean,
            view: View,
        ) {
            // Premium channel: onSetWallpaperClick runs only after the permission is granted, and
            // a denial shows a short toast instead.
            if (unnamed.AppStateManager.isPremiumChannel()) {
                PermissionHelper.requestPermission4RW(
                    adapter.activity,
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            adapter.onSetWallpaperClick(baseViewHolder, item)
                        }

                        override fun onDenied() {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    })
            } else {
                adapter.onSetWallpaperClick(baseViewHolder, item)
            }
        }

        private fun onItemClicked(
            baseViewHolder: BaseViewHolder,
            adapter: NatureDetail4DynamicAdapter,
            item: WallPaperBean,
            view: View,
        ) {
            // The tag is compared to true, so a false or null tag both count as hidden and lead to
            // showing the panel.
            if (baseViewHolder.itemView.tag == true) {
                adapter.hideFloatPanel(baseViewHolder, item)
            } else {
                adapter.showFloatPanel(baseViewHolder, item)
            }
        }

        private fun onApplyClicked(
            adapter: NatureDetail4DynamicAdapter,
            baseViewHolder: BaseViewHolder,
            item: WallPaperBean,
            view: View,
        ) {
            // The apply button hands the page's holder and bean to the base adapter's
            // openDecorate.
            adapter.openDecorate(baseViewHolder, item)
        }
    }
}
