/*
 * Binds each page of a wallpaper detail pager that shows a still image. convert loads the image
 * with Glide, fills in the author, collect and tag info, wires the action buttons, and then
 * records the holder and bean in dataSource.holders under the holder's layout position.
 * onPageSelected reads that entry back to refresh the info of the page that became current. The
 * item view's tag records whether the floating panel is shown, and taps on flRoot flip it. The
 * actions themselves are handled by the BaseDetailAdapter methods this class calls.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppStateManager as AppModeHelper
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.IntegralEntranceHelper
import unnamed.StringDecoder
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

class Detail4StaticAdapter(
    activity: AppCompatActivity,
    subClass: String?,
    var dataSource: WallPaperVideoPresenter,
) : BaseDetailAdapter(activity, 1, subClass, R.layout.layout_wallpaper_detail_4_static) {


    /**
     * Reads the pair that convert stored at this position. The catch swallows any exception from
     * the lookup, the cast or the rebind, so a page without a usable entry is left as it is.
     */
    override fun onPageSelected(position: Int) {
        try {
            val pair = dataSource.holders[position] as WallPaperItem2
            bindInfo(pair.holder, pair.bean)
        } catch (e: Exception) {
        }
    }


    /**
     * The holder is stored last, after all binding, under layoutPosition. A recycled holder bound
     * at another position adds or overwrites the entry for that new position.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindContent(holder, bean)
        bindClickListeners(holder, bean)
        bindIntegralEntrance(holder)
        dataSource.holders[holder.layoutPosition] = WallPaperItem2(holder, bean)
    }

    /**
     * Each lambda captures this call's bean, so rebinding a recycled holder replaces the listeners
     * set for its previous wallpaper.
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        with(holder.itemView) {
            // 作者
            findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener { view -> openAuthorPage(bean, view) }
            //  设置壁纸
            findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view -> onSetWallpaperClick(view, holder, bean) }
            //  下载
            findViewById<ImageView>(R.id.ivDownload).setOnClickListener { view -> onDownloadClick(view, holder, bean) }
            //  分享
            findViewById<ImageView>(R.id.ivShare).setOnClickListener { view -> onShareClick(view, holder, bean) }
            //  切换浮层
            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view -> onFloatRootClick(view, holder, bean) }
            //  收藏
            findViewById<ImageView>(R.id.ivCollect).setOnClickListener { view -> onCollectClick(view, holder, bean) }
        }
    }

    /**
     * Every bind starts with the floating panel visible, which also sets the item tag to true.
     */
    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // 默认显示
        showFloatPanel(holder, bean)
        // 底部信息
        bindInfo(holder, bean)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).setVisibility(View.VISIBLE)
        // 首图
        ImageLoader3.with(activity).clear(holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? ImageTarget<*>)
        // into() returns the target it was given, so the tag now holds this load's target for the
        // next bind to clear.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = ImageLoader3.with(activity)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : ImageTarget<Bitmap>() {
                // The bitmap is shown first, and then the base class's loadFirstImage gets the
                // same view and bean.
                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)
                }

                // Glide calls this when the target is cleared, for example by the clear on the
                // next bind. The view then drops the bitmap and shows the placeholder instead.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
                }
            })
    }

    /**
     * The tag is shown only when vipFeatures is exactly 1. Its text changes only in IAA mode with
     * a non-null pendingProduct, where showAmount is appended to the decoded prefix.
     */
    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppModeHelper.isIaaMode()) {
                PayManager.pendingProduct?.let {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = "${StringDecoder.decode("")}${it.showAmount}"
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }


    /**
     * Called from bindContent and again from onPageSelected, so selecting a page refreshes its
     * collect icon, count, author and tags from the bean. The progress layout is hidden each time.
     */
    private fun bindInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        loadImage(activity, holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor), bean.author?.headUrl)
        // 是否收藏
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), bean.collectStatus)
        // 收藏数量
        setCountLabel(holder.itemView.findViewById<TextView>(R.id.tvCollect), bean.collectNum)
        // 作者
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = "${StringDecoder.decode("")}${bean.designer}"
        // 标签
        showTags(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), bean.tags)
        // 壁纸描述
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        IntegralEntranceHelper.show(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    /**
     * Clicks on the same view less than 1000 ms apart are dropped before the base class overload
     * runs.
     */
    private fun onSetWallpaperClick(view: View, holder: BaseViewHolder, bean: WallPaperBean) {
        if (!DebouncingUtils.isValid(view, 1000)) return
        onSetWallpaperClick(holder, bean)
    }

    /**
     * Unlike the other actions, share has no debounce and opens the wallpaper preview.
     */
    private fun onShareClick(view: View, holder: BaseViewHolder, bean: WallPaperBean) {
        showWallpaperPreview(holder, bean)
    }

    private fun onCollectClick(view: View, holder: BaseViewHolder, bean: WallPaperBean) {
        // The debounce is keyed on the ivCollect view, which is also the view the listener is set
        // on.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) return
        onCollectClick(bean)
    }

    private fun onFloatRootClick(view: View, holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is untyped, so null or any value other than true counts as hidden, and the tap
        // shows the panel.
        if (holder.itemView.tag == true) {
            hideFloatPanel(holder, bean)
        } else {
            showFloatPanel(holder, bean)
        }
    }

    /**
     * The download button runs the base class's onSetPreviewClick after the same 1000 ms debounce.
     */
    private fun onDownloadClick(view: View, holder: BaseViewHolder, bean: WallPaperBean) {
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000)) return
        onSetPreviewClick(holder, bean)
    }


    private fun openAuthorPage(bean: WallPaperBean, view: View) {
        // With no author there is no page to open, so the tap does nothing.
        if (bean.author == null) return
        AuthorUserInfoActivity.start(activity, bean.author!!)
    }

    /**
     * Setting the tag to false makes the next flRoot tap show the panel again.
     */
    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * The VIP tag is rebound each time the panel is shown, so it follows the current IAA mode and
     * pendingProduct.
     */
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, bean)
    }
}
