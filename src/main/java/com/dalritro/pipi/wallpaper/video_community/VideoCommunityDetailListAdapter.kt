/*
 * Shows a list of community videos in which each row has a cover image, a player view without
 * on-screen controls, and one of three cover layouts chosen by how many source configs the video
 * holds. Tapping a config tracks an event and opens that config's detail. The overridden play-list
 * hooks all share one idea of the current item: the first completely visible position.
 * onPlayPageChanged re-shows neighbour covers and tracks the new item, playCurrentItem hides the
 * current cover and stamps its start time, and createPlayItem supplies each row's video URL and
 * local path. currentBean reads that same position, so tracking and play toggling refer to the row
 * fully on screen rather than to whichever row's listener fired.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import unnamed.VideoHolderData

/**
 * Holds the Context used for image loading and path lookup; list data, holderMap, player and
 * recyclerView come from BasePlayListAdapter.
 */
class VideoCommunityDetailListAdapter(var mContext: Context) :
    BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    /**
     * Set by playCurrentItem to the bean that just started. It is not cleared when the page
     * changes, so it keeps the last started bean until the next playCurrentItem call finds a bound
     * holder.
     */
    var selectedBean: VideoCommunityBean? = null

    /**
     * Maps a source type to its display name by comparing it against decoded keys in order. Any
     * type that matches no branch yields an empty string, which joinSourceTypes and playItem then
     * pass on to tracking as is.
     */
    fun getSourceTypeName(sourceType: String): String {
        return when (sourceType) {
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Maps a source type to a mipmap tag icon using the same kind of decoded keys. It returns -1
     * when nothing matches, and every caller filters that out with takeIf, so the view keeps its
     * current background.
     */
    fun getSourceTypeIcon(sourceType: String): Int {
        return when (sourceType) {
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_dynamic
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_static
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_3d
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_magic
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_grivaty
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_pet
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_tra
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_theme
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_widget
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_charge
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_decorate
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_text_lock
            }
            StringDecoder.decode("") -> {
                R.mipmap.icon_video_community_tag_mul
            }

            else -> {
                -1
            }
        }
    }

    /**
     * Defines the current page as the first completely visible item. LinearLayoutManager returns
     * RecyclerView.NO_POSITION (-1) when no item is fully visible, and callers must handle that.
     */
    override fun getFirstVisiblePosition(): Int {
        return if (recyclerView.layoutManager is LinearLayoutManager) {
            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        } else {
            // Any other layout manager always reports position 0, so the first item counts as
            // current.
            0
        }
    }

    /**
     * Looks up the bean at the current position and returns null when that position is outside the
     * data list.
     */
    val currentBean: VideoCommunityBean?
        get() {
            val position = getFirstVisiblePosition()
            // With 5 items, position -1 (nothing fully visible) or position 5 both fail this check
            // and give null, so callers that use ?.apply simply skip their work.
            return if (position >= 0 && position < this.data.size) {
                this.data[position]
            } else {
                null
            }
        }

    /**
     * Runs after paging settles and prepares the neighbouring rows so they show their covers, not
     * a player surface, until playCurrentItem runs for them.
     */
    override fun onPlayPageChanged() {
        var position = getFirstVisiblePosition()
        // holderMap has no key for rows without stored holder data, so the containsKey checks skip
        // missing neighbours; at position 0, key -1 is never present.
        if (holderMap.containsKey(position - 1)) {
            holderMap[position - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                ?.setVisibility(View.VISIBLE)
        }

        if (holderMap.containsKey(position + 1)) {
            holderMap[position + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                ?.setVisibility(View.VISIBLE)
        }

        // Tracks a view event for the current bean, with its videoId (empty when null) plus the
        // joined source-type names and config ids.
        currentBean?.apply {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    operationType = StringDecoder.decode(""),
                    videoId = videoId ?: "",
                    sourceTypes = joinSourceTypes(this),
                    resourceIds = joinConfigIds(this)
                )
            )
        }
    }

    /**
     * Hides the cover of the current row so the player view underneath shows. This only happens
     * when holderMap has an entry for that position; otherwise nothing changes, including
     * selectedBean.
     */
    override fun playCurrentItem() {
        val position = getFirstVisiblePosition()
        if (holderMap.containsKey(position)) {
            holderMap[position]?.let { holderData ->
                holderData.holder.itemView.findViewById<ImageView>(R.id.imgCover)
                    ?.setVisibility(View.GONE)
                // The bean comes from currentBean, not from holderData, so both resolve through
                // the same first-visible position.
                currentBean?.apply {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Records the play start on the bean itself, and the log line shows that time
                    // in readable form.
                    startTime = currentTimeMillis
                    selectedBean = this
                    Tag.logWithDefaultTag(
                        StringDecoder.decode("") + videoId + StringDecoder.decode("") + TimeUtils.millis2String(currentTimeMillis)
                    )
                }
            }
        }
    }

    // Joins the names of all source types, separated between entries
    fun joinSourceTypes(it: VideoCommunityBean): String {
        // With three configs the result is name0, separator, name1, separator, name2. A null or
        // empty list returns an empty string. A type unknown to getSourceTypeName adds an empty
        // name but still adds its separator.
        var sourceTypes = ""
        it.sourceVideoConfigList?.apply {
            this.forEachIndexed { index, _ ->
                sourceTypes += "${
                    if (index == this.size - 1) {
                        getSourceTypeName(this[index].sourceType)
                    } else {
                        "${getSourceTypeName(this[index].sourceType)}${StringDecoder.decode("")}"
                    }
                }"
            }
        }
        return sourceTypes
    }

    // Joins the config ids of all sources, separated between entries
    fun joinConfigIds(it: VideoCommunityBean): String {
        // Built the same way as joinSourceTypes. For example, ids 7 and 9 give "7", then the
        // decoded separator, then "9", and a null or empty list gives an empty string.
        var configIds = ""
        it.sourceVideoConfigList?.apply {
            this.forEachIndexed { index, _ ->
                configIds += "${
                    if (index == this.size - 1) {
                        this[index].configId
                    } else {
                        "${this[index].configId}${StringDecoder.decode("")}"
                    }
                }"
            }
        }
        return configIds
    }

    /**
     * The base class binds first, then the row's player, cover layouts and click listeners are set
     * up in that order.
     */
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        super.convert(holder, item)

        bindEmptyExtras(holder, item)
        bindVideoPlayer(holder, item)
        bindClickListeners(holder, item)
    }

    fun bindEmptyExtras(holder: BaseViewHolder, item: VideoCommunityBean) {
    }

    fun bindVideoPlayer(holder: BaseViewHolder, item: VideoCommunityBean) {
        // Clears the cover to a flat colour before Glide loads the new thumbnail, so a recycled
        // row does not briefly show the previous item's image.
        holder.itemView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.color.color_888888)
        ImageLoader3.with(mContext).load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom mode fills the view and crops the video instead of letterboxing it.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        // Playback controls are hidden, so play and pause happen only through the vCover click
        // listener.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setUseController(false)
        bindCoverStyles(holder, item)
    }

    // Shows the cover layout that matches the number of source configs
    private fun bindCoverStyles(holder: BaseViewHolder, item: VideoCommunityBean) {
        // Rows are recycled, so all three layouts are hidden first. Otherwise a layout from an
        // earlier item could stay visible next to the new one.
        holder.itemView.findViewById<View>(R.id.includeStyle1).setVisibility(View.GONE)
        holder.itemView.findViewById<View>(R.id.includeStyle2).setVisibility(View.GONE)
        holder.itemView.findViewById<View>(R.id.includeStyle3).setVisibility(View.GONE)

        item.sourceVideoConfigList?.apply {
            when (this.size) {
                // An empty list shows no layout, and a null list skips the whole block, so both
                // leave all three hidden.
                0 -> {}
                1 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle1).setVisibility(View.VISIBLE)
                    this[0].run {
                        ImageLoader3.with(context).load(thumbUrl)
                            .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = title
                        holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = setNumStr ?: ""
                        // Only a known source type changes the tag background, and -1 leaves it
                        // untouched.
                        getSourceTypeIcon(this.sourceType).takeIf { it != -1 }?.let {
                            holder.itemView.findViewById<TextView>(R.id.tv11)
                                .setBackgroundResource(it)
                        }
                    }
                }

                2 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle2).setVisibility(View.VISIBLE)
                    this[0].run {
                        ImageLoader3.with(context).load(thumbUrl)
                            .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                        holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = title
                        holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text =
                            setNumStr ?: ""
                        getSourceTypeIcon(this.sourceType).takeIf { it != -1 }?.let {
                            holder.itemView.findViewById<TextView>(R.id.tv21)
                                .setBackgroundResource(it)
                        }
                    }
                    this[1].run {
                        ImageLoader3.with(context).load(thumbUrl)
                            .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                        holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = title
                        holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text =
                            setNumStr ?: ""
                        getSourceTypeIcon(this.sourceType).takeIf { it != -1 }?.let {
                            holder.itemView.findViewById<TextView>(R.id.tv22)
                                .setBackgroundResource(it)
                        }
                    }
                }

                else -> {
                    // Three or more configs use the three-slot layout with only the first three
                    // entries; with five configs, entries 3 and 4 are not shown. This layout sets
                    // no titles, only thumbnails, set numbers and tag icons.
                    holder.itemView.findViewById<View>(R.id.includeStyle3).setVisibility(View.VISIBLE)
                    this[0].run {
                        ImageLoader3.with(context).load(thumbUrl)
                            .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                        holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text =
                            setNumStr ?: ""
                        getSourceTypeIcon(this.sourceType).takeIf { it != -1 }?.let {
                            holder.itemView.findViewById<TextView>(R.id.tv31)
                                .setBackgroundResource(it)
                        }
                    }
                    this[1].run {
                        ImageLoader3.with(context).load(thumbUrl)
                            .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                        holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text =
                            setNumStr ?: ""
                        getSourceTypeIcon(this.sourceType).takeIf { it != -1 }?.let {
                            holder.itemView.findViewById<TextView>(R.id.tv32)
                                .setBackgroundResource(it)
                        }
                    }
                    this[2].run {
                        ImageLoader3.with(context).load(thumbUrl)
                            .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                        holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text =
                            setNumStr ?: ""
                        getSourceTypeIcon(this.sourceType).takeIf { it != -1 }?.let {
                            holder.itemView.findViewById<TextView>(R.id.tv33)
                                .setBackgroundResource(it)
                        }
                    }
                }
            }
        }
    }

    fun bindClickListeners(holder: BaseViewHolder, item: VideoCommunityBean) {
        // The full-row cover toggles playback, but it first tracks a click event.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {

            // The event uses currentBean, the fully visible row, rather than this listener's item,
            // and nothing is tracked when no row is fully visible.
            currentBean?.apply {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        resourceLoc = StringDecoder.decode(""),
                        operationType = StringDecoder.decode(""),
                        videoId = videoId ?: "",
                        sourceTypes = joinSourceTypes(this),
                        resourceIds = joinConfigIds(this)
                    )
                )
            }

            // player is the adapter's shared player, so a tap pauses whatever is playing or
            // resumes it, whichever row was tapped.
            if (player.isPlaying) {
                pause2()
            } else {
                play2()
            }
        }
        // Each slot passes its index in sourceVideoConfigList, matching the order that
        // bindCoverStyles used to fill the slots.
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            playItem(item, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2).apply {
            findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
                playItem(item, 0)
            }
            findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
                playItem(item, 1)
            }
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).apply {
            findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
                playItem(item, 0)
            }
            findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
                playItem(item, 1)
            }
            findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
                playItem(item, 2)
            }
        }
    }

    private fun playItem(item: VideoCommunityBean, position: Int) {
        item.sourceVideoConfigList?.apply {
            // An index beyond the list size does nothing, and a null list skips this too, so a tap
            // on a slot with no matching config has no effect.
            if (position < this.size) {
                val sourceVideoConfigBean = this[position]
                // The click event carries the video id (empty when null), the source-type name of
                // the chosen config and that config's id.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        item.videoId ?: "", getSourceTypeName(sourceVideoConfigBean.sourceType), resourceId = sourceVideoConfigBean.id
                    )
                )
                // Opens the detail for the single chosen config, not for the whole video bean.
                VideoCommunityPresenter.jumpDetail(
                    context,
                    sourceVideoConfigBean
                )
            }
        }
    }

    /**
     * Builds the holder data the base class plays from: this row's holder, the video URL (empty
     * string when null) and a local path that WallPaperModuleHelper derives from the context and
     * bean.
     */
    override fun createPlayItem(holder: BaseViewHolder, item: VideoCommunityBean): VideoHolderData {
        return VideoHolderData(
            holder,
            item.videoUrl ?: "",
            WallPaperModuleHelper.getVideoCommunityPath(mContext, item)
        )
    }
}
