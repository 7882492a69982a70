/*
 * Binds MagicBean items to preview rows in a list that also supports load-more paging. Each row
 * shows a preview image from a file in the theme cache when one exists, and otherwise from the
 * item's previewImage URL. A label image is then chosen from the item's vipFeatures value.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StringDecoder

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>,
    LoadMoreAdapter {
    private var previewDirectory: String = WallPaperModuleHelper.getThemeCachePath()

    constructor() : super(R.layout.item_magic_head_list)

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // The cache file name is the item id followed by the decoded suffix, appended directly to
        // previewDirectory.
        val key = StringBuffer(previewDirectory)
            .append(item.id)
            .append(StringDecoder.decode(""))
        val file = File(key.toString())
        if (file.exists()) {
            ImageLoader3.with(context)
                .load(file)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
        } else {
            ImageLoader3.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
        }

        // Only a value of exactly 1 shows the VIP tag; any other value, including 0, shows the
        // bg_magic image in the same label view.
        if (item.vipFeatures == 1) {
            ImageLoader3.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        } else {
            ImageLoader3.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }
    }
}
