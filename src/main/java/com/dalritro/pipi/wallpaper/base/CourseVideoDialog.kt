package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.a4
import unnamed.q3

/**
 *<pre>
 * @desc : 课堂视频播放
 *</pre>
 */
class CourseVideoDialog(var mContext: Context, var type: CourseType) :
    BaseFullScreenPopupView(mContext) {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val videoPlayer by lazy {
        q3.玩畅畅想畅转畅畅想转(mContext).想想想想畅转转玩玩转().also {
            it.setRepeatMode(1)
            it.转玩转转畅玩想畅(true)
            it.玩畅畅畅玩畅转畅畅(a4.想畅畅畅转(type.url))
            it.畅转转想转畅想玩想畅(1.0f)
            it.prepare()
        }
    }

    override fun 想玩玩转转想畅转() {
        super.想玩玩转转想畅转()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { 想想想想畅想() }
        (findCachedView(R.id.playerView) as StyledPlayerView).apply {
            useController = true
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            player = videoPlayer
        }
    }

    override fun 转想转玩玩畅() {
        super.转想转玩玩畅()
        videoPlayer.pause()
        videoPlayer.release()
    }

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
