/*
 * Binds each BaseBean into an item_set_success_recommend_list row for BaseQuickAdapter. convert
 * first sizes the preview from mode. Then bindItemViews sets the play icon from membership state,
 * sets the button text and badges from mode, and loads the thumbnail with Glide. mode is a public
 * var read on every bind, so a change reaches only rows bound afterwards.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import unnamed.AppStateManager as UserManager
/**
 * 文件描述: 设置成功后推荐壁纸列表
 */
class SetSuccessRecommendListAdapter(var mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list) {
    /**
     * Both steps run on every bind, so a recycled holder never keeps another item's height, label
     * or badges.
     */
    public override fun convert(holder: BaseViewHolder, item: BaseBean) {
        // 设置图片预览的高度
        setPreviewHeight(holder, item)
        // 控制子控件的显示、隐藏
        bindItemViews(holder, item)
    }

    private fun bindItemViews(holder: BaseViewHolder, item: BaseBean) {
        // 播放图标：无会员时显示
        holder!!.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (UserManager.hasAnyMembership()) View.GONE else View.VISIBLE

        // 按 mode 选择按钮文案
        val setTxt =
            when (mode) {
                // The first branch whose decoded key equals mode wins, and a mode matching none of
                // them falls to else.
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        holder!!.itemView.findViewById<TextView>(R.id.tvSet).setText(setTxt)


        // 缩略图
        if (item is WallPaperBean) {
            // Only these two bean types start a load; any other BaseBean leaves the preview image
            // as it was.
            ImageLoader3.with(context)
                .load(item!!.reSizeImg)
                .into(holder!!.itemView.findViewById<ImageView>(R.id.imgPreView))
        } else if (item is ThemeBean) {
            ImageLoader3.with(context)
                .load(item!!.coverImg)
                .into(holder!!.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
        // Alpha and both badges are reset here because holders are reused. The when below then
        // turns on at most one badge, and only its first branch also dims the preview to 0.6.
        holder!!.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f

        holder!!.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder!!.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE

        // 按 mode 显示角标
        when (mode) {
            StringDecoder.decode("") -> {
                holder!!.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
                holder!!.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
            }

            StringDecoder.decode("") -> {
                holder!!.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
            }
        }

    }


    /**
     * 动态设置 预览图的高度
     */
    private fun setPreviewHeight(holder: BaseViewHolder, item: BaseBean) {
        // getDimension returns pixels as a Float for the current density, and toInt truncates, so
        // 287.5 px becomes 287.
        var imgHeight = when (mode) {
            StringDecoder.decode("") -> context.resources.getDimension(R.dimen.pipi_dp_347)
            else -> context.resources.getDimension(R.dimen.pipi_dp_287)
        }

        holder!!.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams.height =
            imgHeight.toInt()
    }
}
