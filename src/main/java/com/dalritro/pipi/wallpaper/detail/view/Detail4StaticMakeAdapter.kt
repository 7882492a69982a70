/*
 * Binds one detail page for a self-made static wallpaper: it loads the wallpaper image as a bitmap
 * into the detail image view, wires a debounced set-wallpaper button and a root tap that toggles
 * that button, then registers the holder with the presenter. The item view's tag records whether
 * the set button is showing, and the image view's tag holds the pending image target so a rebound
 * holder can cancel it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.SimpleTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

/**
 * @Type Detail4StaticMakeAdapter
 * @Desc 自制-静态背景适配器
 */
class Detail4StaticMakeAdapter(
    activity: AppCompatActivity,
    tabName: String?,
    public var presenter: WallPaperVideoPresenter
) :
    BaseDetailAdapter(activity, 1, tabName, R.layout.layout_wallpaper_detail_4_static_make) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        loadStaticImage(holder, item)

        bindClickListeners(holder, item)

        // Keyed by layout position, so binding a new item at the same position replaces the
        // earlier entry in the presenter's holders.
        presenter.holders.put(holder.layoutPosition, WallPaperItem2(holder, item))

    }

    /**
     * 显示设置按钮
     */
    private fun showSetButton(helper: BaseViewHolder, bean: WallPaperBean) {
        // The root tap handler reads this flag to choose between hiding and showing, so it must
        // change together with the visibility.
        helper.itemView.tag = true
        val tvSetWallpaper = helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
        tvSetWallpaper.visibility = View.VISIBLE
    }

    /**
     * 隐藏设置按钮
     */
    private fun hideSetButton(helper: BaseViewHolder, bean: WallPaperBean) {
        helper.itemView.tag = false
        val tvSetWallpaper = helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
        tvSetWallpaper.visibility = View.GONE
    }

    /**
     * 加载静态图片
     */
    private fun loadStaticImage(helper: BaseViewHolder, wallPaper: WallPaperBean) {
        // Every bind starts with the button shown, whatever state the recycled holder was left in.
        showSetButton(helper, wallPaper)
        val ivDetail = helper.itemView.findViewById<ImageView>(R.id.ivDetail)
        ivDetail.visibility = View.VISIBLE

        // Cancels the request stored on this view by an earlier bind, so a recycled holder does
        // not later get the previous wallpaper's bitmap; the safe cast gives null when no target
        // has been stored yet.
        ImageLoader3.with(context).clear(ivDetail.tag as? ImageTarget<*>)
        ivDetail.tag = ImageLoader3.with(context)
            .asBitmap()
            .load(wallPaper.wallpaperImg)
            .into(object : ImageTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap?>?
                ) {
                    helper.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)

                    loadFirstImage(helper.itemView.findViewById<ImageView>(R.id.ivDetail), wallPaper)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // When the loader releases the bitmap, the view switches to the placeholder
                    // instead of keeping the released bitmap.
                    helper.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
                }

                // A failed load leaves the view showing whatever it already had.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }
            })
    }


    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(helper: BaseViewHolder, wallPaper: WallPaperBean) {
        helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { v ->
            if (!DebouncingUtils.isValid(v, 1000)) {
                return@setOnClickListener
            }
            onSetWallpaperClick(helper, wallPaper)
        }
        // Tapping anywhere on the page flips the set button, and a tag that is not exactly true
        // counts as hidden.
        helper.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { v: View? ->
                if (helper.itemView.tag == true) {
                    hideSetButton(helper, wallPaper)
                } else {
                    showSetButton(helper, wallPaper)
                }
            }

    }

}
