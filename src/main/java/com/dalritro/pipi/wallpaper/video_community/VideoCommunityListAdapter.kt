/*
 * Loads each VideoCommunityBean's thumbnail into the item's cover image with Glide. Through
 * RecyclerHost it exposes the attached RecyclerView and the video id at a position. The
 * LoadMoreModule interface is what makes the adapter's loadMoreModule available to the activity.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.RecyclerHost

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    RecyclerHost, LoadMoreAdapter {

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        ImageLoader3.with(context)
            .load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun getHostRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun getVideoIdAt(index: Int): String {
        return data.let {
            // Indices at or past the end of data return the same default as a missing videoId.
            if (index < it.size) it[index].videoId ?: "" else ""
        }
    }

}
