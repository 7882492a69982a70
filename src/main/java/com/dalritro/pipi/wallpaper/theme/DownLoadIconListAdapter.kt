/*
 * Binds AppInfoBean rows to item_set_icon_list_item: it loads the icon url with Glide, shows the
 * label and lets every row toggle its select flag. Unlike IconListAdapter, it ignores enable2Set,
 * so no row is dimmed or blocked. The choice is stored on the bean itself, where callers can read
 * it back from the adapter's data.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {



    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.printLog(StringDecoder.decode("") + bean.url)
        bean.url?.apply {
            ImageLoader3.with(context)
                    .load(this)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label

        // Draws the icon from the stored flag, so a reused view shows this row's state rather than
        // the previous row's.
        updateSelectIcon(holder, bean)
        val rootView = holder.itemView.rootView
        // Toggles the selection and flips the icon to match
        rootView.setOnClickListener {
            // The icon is chosen from the old value. For example, select true shows choose_no and
            // then stores false, so icon and flag stay in step.
            val select = bean.select
            holder.itemView.findViewById<ImageView>(R.id.imgSelect)
                    .setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
            bean.select = !select
        }

    }

    private fun updateSelectIcon(
            holder: BaseViewHolder,
            bean: AppInfoBean
    ) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect)
                .setBackgroundResource(if (bean.select) R.mipmap.ic_decorate_choose_yes
                else R.mipmap.ic_decorate_choose_no)
    }
}
