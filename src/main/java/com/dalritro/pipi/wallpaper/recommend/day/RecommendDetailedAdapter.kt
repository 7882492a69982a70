/*
 * Binds one wallpaper card inside a day's nested list: the image with rounded corners, its name,
 * and its like count with a small collect icon placed to the left of the count.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide as ImageLoader3
/**
 * 填充的列表
 */
class RecommendDetailedAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_day_recommend_fill_list) {

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // Glide loads wallpaperImg into the icon view, rounding its corners by 8 dp converted to
        // pixels.
        ImageLoader3.with(context)
            .load(item.wallpaperImg)
            .transform(RoundedCornersTransformation(ConvertUtils.dp2px(8f), 0))
            .into(helper.itemView.findViewById<ImageView>(R.id.day_recommend_wallpaper_icon))
        //名称
        helper.itemView.findViewById<TextView>(R.id.day_recommend_wallpaper_name).text = item.wallpaperName
        //点赞量
        helper.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr

        //多设置一个收藏icon

        val drawable = helper.itemView.context.resources.getDrawable(R.mipmap.ic_transparent_collect, null)
        // setCompoundDrawables draws using the drawable's own bounds, so without this 12 dp square
        // the icon would be drawn with no size.
        drawable.setBounds(0, 0, ConvertUtils.dp2px(12f), ConvertUtils.dp2px(12f))
        helper.itemView.findViewById<TextView>(R.id.setUpSum).compoundDrawablePadding = ConvertUtils.dp2px(2f)
        // Only the left slot is used; the top, right and bottom drawables are cleared.
        helper.itemView.findViewById<TextView>(R.id.setUpSum).setCompoundDrawables(drawable, null, null, null)
    }
}
