/*
 * Binds each page of a charge-animation wallpaper detail pager. convert draws the preview, the
 * author, collect, like and tag details and the float layer, wires the tap handlers, then records
 * the holder and bean in the presenter's holders map under the layout position. onPageSelected
 * reads that map back to rebind the details, so it only works for pages that have already gone
 * through convert. Scroll-state callbacks pause Glide requests while the list moves and resume
 * them on idle, sharing pausedByScroll between the two branches. Each item view's tag records
 * whether its float layer is showing, and taps on the root toggle it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_charge.view.*
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.PageScrollListener
import unnamed.StringDecoder
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

/**
 * Pages use the charge detail layout; dataProvider is written by convert and read back by
 * onPageSelected.
 */
class Detail4ChargeAdapter(
    activity: AppCompatActivity,
    var dataProvider: WallPaperVideoPresenter
) : BaseDetailAdapter(activity, 0, StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_charge), PageScrollListener {

    /**
     * Dragging and settling both pause loading, and resuming happens only on idle after a pause.
     * For example, DRAGGING then SETTLING then IDLE pauses twice and resumes once, while a lone
     * IDLE resumes nothing.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> try {
                pausedByScroll = true
                ImageLoader3.with(activity).pauseRequests()
            } catch (e: Exception) {

            }
            RecyclerView.SCROLL_STATE_IDLE -> try {
                if (pausedByScroll) {
                    ImageLoader3.with(activity).resumeRequests()
                }
                // Cleared so the next idle with no movement before it skips resumeRequests.
                pausedByScroll = false
            } catch (e: Exception) {

            }
        }
    }

    override fun onPageSelected(position: Int) {
        try {
            // With no entry for this position, !! throws and the catch leaves the page untouched.
            // Otherwise rebinding refreshes counts and statuses that may have changed since
            // convert ran.
            val item = dataProvider.holders.get(position)!!
            bindDetails(item.holder, item.bean)
        } catch (e: Exception) {

        }
    }

    /**
     * True from a drag or settle until the next idle; it records that a resume is owed.
     */
    private var pausedByScroll = false

    /**
     * The preview step also shows the float layer and binds the details, so a page is fully drawn
     * before it is registered in the holders map.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Tag.logWithDefaultTag(StringDecoder.decode("") + holder.hashCode())
        bindPreview(holder, bean)

        bindClickListeners(holder, bean)

        // A later bind at the same layout position replaces this entry.
        dataProvider.holders.put(holder.layoutPosition, WallPaperItem2(holder, bean))
    }

    /**
     * Every listener captures this bean, so rebinding a recycled holder replaces them with
     * listeners for its new item.
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.imgAuthor.setOnClickListener { onAuthorClick(bean, this, it) }
        holder.itemView.ivDownload.setOnClickListener { onDownloadViewClick(this, holder, bean, it) }
        holder.itemView.ivShare.setOnClickListener { onShareClick(this, holder, bean, it) }
        holder.itemView.btSetChargeAnim.setOnClickListener {
            onSetChargeAnimClick(
                this,
                holder,
                bean,
                it
            )
        }
        holder.itemView.btSetWallPaper.setOnClickListener {
            onSetWallpaperClick(
                this,
                holder,
                bean,
                it
            )
        }

        holder.itemView.flRoot.setOnClickListener { onRootClick(holder, this, bean, it) }

        holder.itemView.ivCollect.setOnClickListener { onCollectViewClick(holder, this, bean, it) }
        holder.itemView.ivLike.setOnClickListener { onLikeViewClick(holder, this, bean, it) }
    }

    /**
     * The float layer is shown again on every bind, which resets any hidden state a recycled
     * holder carried from an earlier item.
     */
    private fun bindPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloatLayer(holder, bean)
        bindDetails(holder, bean)
        holder.itemView.surfaceView.apply {
            // Zoom mode fills the frame and crops the video instead of letting it letterbox, and
            // the player controls stay hidden.
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            useController = false
        }
        holder.itemView.ivDetail.isVisible = true
        ImageLoader3.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.ivDetail)
    }

    /**
     * Holds only the data-driven fields, so it can run again on page selection without touching
     * the player or the preview image.
     */
    private fun bindDetails(holder: BaseViewHolder, bean: WallPaperBean) {
        loadImage(context, holder.itemView.imgAuthor, bean.author?.headUrl)
        setCollectIcon(holder.itemView.ivCollect, bean.collectStatus)
        setCountLabel(holder.itemView.tvCollect, bean.collectNum)
        setLikeIcon(holder.itemView.ivLike, bean.likeStatus)
        setCount(holder.itemView.tv_like_count, bean.likeNum)
        holder.itemView.tv_author.text = StringDecoder.decode("") + bean.designer
        showTags(holder.itemView.rcvDetailTag, bean.tags)
        holder.itemView.tvDesc.text = bean.wallpaperName
    }

    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only a vipFeatures value of exactly 1 shows the tag; 0, 2 or any other value hides it.
        val isVipWallpaper: Boolean = bean.vipFeatures == 1
        holder.itemView.imgVipTag4Wallpaper.isVisible = isVipWallpaper
    }

    private fun onLikeViewClick(
        holder: BaseViewHolder,
        adapter: Detail4ChargeAdapter,
        bean: WallPaperBean,
        view: View
    ) {
        // A tap that comes within 1000 ms of the last accepted tap on this same view is dropped,
        // so quick double taps cannot toggle the like twice.
        if (DebouncingUtils.isValid(holder.itemView.ivLike, 1000L)) {
            adapter.onLikeClick(bean)
        }
    }

    private fun onCollectViewClick(
        holder: BaseViewHolder,
        adapter: Detail4ChargeAdapter,
        bean: WallPaperBean,
        view: View
    ) {
        if (DebouncingUtils.isValid(holder.itemView.ivCollect, 1000L)) {
            adapter.onCollectClick(bean)
        }
    }


    private fun onRootClick(
        holder: BaseViewHolder,
        adapter: Detail4ChargeAdapter,
        bean: WallPaperBean,
        view: View
    ) {
        // Any tag other than Boolean true, including null, counts as hidden. Because bindPreview
        // sets it to true, the first tap after a bind hides the layer.
        val isShowing: Boolean = holder.itemView.tag == true
        if (isShowing) {
            hideFloatLayer(holder, bean)
        } else {
            showFloatLayer(holder, bean)
        }
    }

    private fun onSetChargeAnimClick(
        adapter: Detail4ChargeAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean,
        view: View
    ) {
        adapter.onChargeClick(holder, bean)
    }

    private fun onSetWallpaperClick(
        adapter: Detail4ChargeAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean,
        view: View
    ) {
        adapter.onSetWallpaperClick(holder, bean)
    }


    private fun onShareClick(
        adapter: Detail4ChargeAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean,
        view: View
    ) {
        adapter.showWallpaperPreview(holder, bean)
    }

    private fun onDownloadViewClick(
        adapter: Detail4ChargeAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean,
        view: View
    ) {
        // A download tap goes through the same charge handler as the set-charge button.
        adapter.onChargeClick(holder, bean)
    }

    private fun onAuthorClick(bean: WallPaperBean, adapter: Detail4ChargeAdapter, view: View) {
        // Tapping the avatar of a wallpaper with no author does nothing.
        if (bean.author == null) return
        AuthorUserInfoActivity.start(adapter.activity, bean.author!!)
    }


    private fun hideFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is kept in step with clFloat's visibility so that onRootClick can read the
        // current state from it.
        holder.itemView.tag = false
        holder.itemView.clFloat.isVisible = false
    }


    private fun showFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.isVisible = true
        // Each time the layer appears, the VIP tag is refreshed from the current bean.
        bindVipTag(holder, bean)
    }
}
