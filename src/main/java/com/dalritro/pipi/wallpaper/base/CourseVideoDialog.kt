/*
 * Full-screen popup that plays the video at type.url, with a close button. The player is built
 * lazily and prepared with the media item. onCreate triggers that build by attaching the player to
 * the player view, and beforeDismiss pauses and releases it. Views found by id are memoized in
 * viewCache.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.MediaItem as a4
import com.google.android.exoplayer2.ExoPlayer as q3

/**
 *<pre>
 * @desc : 课堂视频播放
 *</pre>
 */
class CourseVideoDialog(var mContext: Context, var type: CourseType) :
    BaseFullScreenPopupView(mContext) {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Built once per dialog on first access; prepare is called last, after the media item and
     * volume are set.
     */
    private val videoPlayer by lazy {
        q3.Builder(mContext).build().also {
            it.setRepeatMode(1)
            it.setPlayWhenReady(true)
            it.setMediaItem(a4.fromUri(type.url))
            it.setVolume(1.0f)
            it.prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { dismiss() }
        (findCachedView(R.id.playerView) as StyledPlayerView).apply {
            useController = true
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            // This assignment is the first access to videoPlayer, so it builds the player and
            // starts preparing it.
            player = videoPlayer
        }
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        videoPlayer.pause()
        // Release frees the player's resources, so the player must not be used after this.
        videoPlayer.release()
    }

    /**
     * This layout must contain imgClose and playerView, or the casts in onCreate fail on a null
     * lookup.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_course_video

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
