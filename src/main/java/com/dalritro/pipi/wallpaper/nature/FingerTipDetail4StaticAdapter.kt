/*
 * Binds each static-wallpaper detail page in a paged list. convert loads the preview bitmap with
 * Glide, fills in the collect state, count and title, shows the floating panel and hooks up four
 * click targets. It then records the holder and bean in the presenter's holders map. The item
 * view's tag records whether the floating panel is visible, and taps on the root frame flip it.
 * Set-wallpaper, collect and download taps go through a 1000 ms debounce before reaching the
 * BaseDetailAdapter handlers.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

class FingerTipDetail4StaticAdapter :
    BaseDetailAdapter {
    /**
     * Presenter that receives each bound page through its holders map.
     */
    var listener: WallPaperVideoPresenter

    constructor(activity: AppCompatActivity, str: String?, presenter: WallPaperVideoPresenter) : super(activity, 1, str, R.layout.fingertip_layout_wallpaper_detail_4_static) {
        this.listener = presenter
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindMedia(holder, item)
        bindClickListeners(holder, item)
        // Keyed by layoutPosition, so a later bind at the same position replaces the entry with
        // the newest holder and bean.
        this.listener.holders.put(holder.layoutPosition, WallPaperItem2(holder, item))
    }

    companion object {
        private fun onSetWallpaperClick(adapter: FingerTipDetail4StaticAdapter, holder: BaseViewHolder, bean: WallPaperBean, view: View) {
            // Debounces on the tapped view itself, so a second tap within 1000 ms is dropped.
            if (DebouncingUtils.isValid(view, 1000L)) {
                adapter.onSetWallpaperClick(holder, bean)
            }
        }

        private fun onCollectClick(holder: BaseViewHolder, adapter: FingerTipDetail4StaticAdapter, bean: WallPaperBean, view: View) {
            // Looks up ivCollect again. This is the same view the listener sits on, so the 1000 ms
            // window applies to the collect button.
            if (DebouncingUtils.isValid(holder.itemView.findViewById<View>(R.id.ivCollect), 1000L)) {
                adapter.onCollectClick(bean)
            }
        }

        private fun handleDownloadClick(holder: BaseViewHolder, adapter: FingerTipDetail4StaticAdapter, bean: WallPaperBean, view: View) {
            if (DebouncingUtils.isValid(holder.itemView.findViewById<View>(R.id.ivDownload), 1000L)) {
                // The download icon leads to onSetPreviewClick, not to a separate download
                // handler.
                adapter.onSetPreviewClick(holder, bean)
            }
        }

        private fun toggleFloatPanel(holder: BaseViewHolder, adapter: FingerTipDetail4StaticAdapter, bean: WallPaperBean, view: View) {
            // Only a tag of exactly true hides the panel. Any other value, including null, shows
            // it.
            if (holder.itemView.tag == true) {
                adapter.hideFloatPanel(holder, bean)
            } else {
                adapter.showFloatPanel(holder, bean)
            }
        }
    }

    private fun bindMedia(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the panel visible and the tag true, whatever state a recycled
        // holder had.
        showFloatPanel(holder, bean)
        bindCollectInfo(holder, bean)
        (holder.itemView.findViewById<View>(R.id.surfaceView) as StyledPlayerView).resizeMode = 4
        (holder.itemView.findViewById<View>(R.id.surfaceView) as StyledPlayerView).useController = false
        val imageView = holder.itemView.findViewById<View>(R.id.ivDetail) as ImageView
        imageView.visibility = View.VISIBLE


        // Cancels the Glide target stored by the previous bind of this view, so a recycled view
        // does not get a bitmap meant for an older bean. The safe cast gives null when the tag
        // holds no target.
        ImageLoader3.with(activity).clear(imageView.tag as? ImageTarget<*>)
        // The returned target is kept in the image view's tag for the next bind to clear.
        imageView.tag = ImageLoader3.with(activity).asBitmap().load(bean.wallpaperImg).into(object : ImageTarget<Bitmap?>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                // When the request is cleared, the old bitmap is replaced by the placeholder.
                imageView.setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
                (holder.itemView.findViewById<View>(R.id.ivDetail) as ImageView).setImageBitmap(resource)
                // Runs only after the bitmap is set, so loadFirstImage sees the loaded image.
                loadFirstImage(holder.itemView.findViewById<View>(R.id.ivDetail) as ImageView, bean)
            }
        })
    }

    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById<View>(R.id.ivCollect) as ImageView, bean.collectStatus)
        setCountLabel(holder.itemView.findViewById<View>(R.id.tvCollect) as TextView, bean.collectNum)
        (holder.itemView.findViewById<View>(R.id.tvDesc) as TextView).text = bean.wallpaperName
    }

    /**
     * Sets the tag before showing the panel, the reverse of the order in hideFloatPanel.
     */
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        (holder.itemView.findViewById<View>(R.id.clFloat) as ConstraintLayout).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        (holder.itemView.findViewById<View>(R.id.clFloat) as ConstraintLayout).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * This adapter does nothing when a page is selected.
     */
    override fun onPageSelected(position: Int) {}

    /**
     * Listeners are set on every bind, so they capture the current holder and bean and replace the
     * ones from an earlier bind.
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        (holder.itemView.findViewById<View>(R.id.tvSetWallpaper) as BoomTextView).setOnClickListener { view -> onSetWallpaperClick(this@FingerTipDetail4StaticAdapter, holder, bean, view) }
        (holder.itemView.findViewById<View>(R.id.ivDownload) as ImageView).setOnClickListener { view -> handleDownloadClick(holder, this@FingerTipDetail4StaticAdapter, bean, view) }
        (holder.itemView.findViewById<View>(R.id.flRoot) as FrameLayout).setOnClickListener { view -> toggleFloatPanel(holder, this@FingerTipDetail4StaticAdapter, bean, view) }
        (holder.itemView.findViewById<View>(R.id.ivCollect) as ImageView).setOnClickListener { view -> onCollectClick(holder, this@FingerTipDetail4StaticAdapter, bean, view) }
    }
}
