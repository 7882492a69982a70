/*
 * Shows each widget item's image at full screen width, with its height scaled to keep the bitmap's
 * aspect ratio. Each ImageView's tag holds the Glide target of its current request. convert clears
 * that target before starting a new load, so a recycled row doesn't later receive an earlier
 * item's bitmap.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.WidgetItemBean

/**
 *  主题下载-widget
 */
class ThemeDownloadWidgetAdapter : BaseQuickAdapter<WidgetItemBean, BaseViewHolder>(
    R.layout.item_theme_download_widget_list
) {

    /**
     * The screen width is read once, on first use, and shared by all rows.
     */
    val imageWidth: Int by lazy { ScreenUtils.getScreenWidth() }

    override fun convert(holder: BaseViewHolder, item: WidgetItemBean) {
        // The safe cast yields null the first time a view is bound, when its tag holds no target
        // yet.
        ImageLoader3.with(context).clear(holder.itemView.findViewById<ImageView>(R.id.widgetImageView).tag as? ImageTarget<*>)
        holder.itemView.findViewById<ImageView>(R.id.widgetImageView).tag = ImageLoader3
            .with(context)
            .asBitmap()
            .load(item.imageUrl)
            .into(object : ImageTarget<Bitmap>() {
                // When the request is cleared, the view shows the placeholder instead of keeping a
                // bitmap that may be recycled.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.widgetImageView).setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                    val iv = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)

                    // 设置imageview的尺寸
                    val width = resource.width
                    val height = resource.height
                    // The multiplication happens before the integer division; for example, a 1080
                    // px screen and a 500×1000 bitmap give 1080*1000/500 = 2160.
                    val h = imageWidth * height / width

                    iv.layoutParams.run {
                        this.height = h
                        this.width = imageWidth
                        // Setting the params back on the view makes it request a new layout with
                        // the new size.
                        iv.layoutParams = this
                    }

                    iv.setImageBitmap(resource)
                }
            })
    }
}
