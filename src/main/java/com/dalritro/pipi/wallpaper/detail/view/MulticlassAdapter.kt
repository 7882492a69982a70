/*
 * Binds wallpaper list items: an occupied item shows the add layout, and any other item loads its
 * resized cover. Each bound holder is cached by layout position, and its close button reports that
 * position through the callback given to setPositionCallback. setSelectedPosition removes an item,
 * empties the cache and rebinds the whole list, so the cache only refills as holders are bound
 * again.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.Callback3
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import unnamed.WallPaperItem2

class MulticlassAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    private var positionCallback:Callback3<Int>? = null
    /**
     * Maps a layout position to the holder and item last bound there; a later bind at that
     * position overwrites the entry.
     */
    var cache = HashMap<Int, WallPaperItem2>()

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        Tag.logWithDefaultTag(StringDecoder.decode("") + helper.layoutPosition + StringDecoder.decode("") + item.wallpaperName)
        val clAdd = helper.itemView.findViewById<ConstraintLayout>(R.id.clAdd)
        // Occupied entries get the add layout and no cover load.
        if (item.isOccupy) {
            clAdd.visibility = View.VISIBLE

        } else {
            clAdd.visibility = View.GONE
            val imgCover = helper.itemView.findViewById<ImageView>(R.id.imgCover)
            ImageLoader3.with(context).load(item.reSizeImg).into(imgCover)
        }
        // 加入缓存
        cache.put(helper.layoutPosition, WallPaperItem2(helper, item))
        // 关闭事件
        helper.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            Tag.logWithDefaultTag(StringDecoder.decode("") + helper.layoutPosition)
            // The position is read when the tap happens, not when the item was bound, so it stays
            // correct after items have moved; with no callback set, the tap does nothing.
            positionCallback?.call(helper.layoutPosition)
        }
    }

    fun setPositionCallback(callback: Callback3<Int>) {
        positionCallback = callback
    }

    /** Takes the wallpaper at [position] off the list (its close button); the cached holders are bound again. */
    fun setSelectedPosition(position: Int) {
        removeAt(position)
        // Removing an item moves every later one down a position (removing 2 makes the item at 3
        // become 2), so the old keys would point at the wrong items.
        cache.clear()
        notifyDataSetChanged()
    }
}
