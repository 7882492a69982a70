/*
 * Shows a vertical, one-item-per-page list of community videos that starts at a chosen position
 * and plays the video in view. A caller hands over the list and start position through start(),
 * which parks them in the companion's sharedBean. initPresenter copies them into currentPos and
 * videoList, and initViews then builds the list, shows a preview image and starts playback. Each
 * time a swipe settles, onPageChanged reports events, logs watch time for the previous video and
 * plays the newly visible one. Playback follows the activity lifecycle: play on start, pause on
 * stop, release on destroy.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.ArrayList
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {

    /**
     * Index of the page being played, first set from sharedBean and then updated after each
     * settled swipe.
     */
    var currentPos = 0
    var videoList = ArrayList<VideoCommunityBean>()
    var adapter = VideoCommunityDetailListAdapter(this)

    /**
     * Payload passed to start(): the starting index and the list to page through.
     */
    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    /**
     * 上报事件和播放时长，并播放当前完全可见的视频
     */
    private fun onPageChanged() {
        // Reports an event for the adapter's current video, skipped when it has none; empty
        // videoId is sent as "".
        val curBean = adapter.currentBean
        curBean?.let {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    contentId = curBean.videoId ?: "",
                    sourceType = adapter.joinSourceTypes(curBean),
                    configId = adapter.joinConfigIds(curBean),
                )
            )
        }
        // The selected video's startTime is used to measure how long it was watched before this
        // page change.
        val selectedBean = adapter.selectedBean
        selectedBean?.let {
            val startTime = it.startTime
            val endTime = System.currentTimeMillis()
            Tag.logWithDefaultTag(
                StringDecoder.decode("") + it.videoId
                        + StringDecoder.decode("") + TimeUtils.millis2String(endTime)
                        + StringDecoder.decode("") + TimeUtils.millis2String(startTime)
            )
            // A zero start or a non-increasing clock skips the duration event. For example,
            // startTime 10_000 and endTime 25_500 give 15 seconds, since integer division drops
            // the remainder.
            if (startTime != 0L && endTime > startTime) {
                val duration = (endTime - startTime) / 1000
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        it.videoId ?: "", duration.toString(),
                        sourceType = adapter.joinSourceTypes(it),
                        configId = adapter.joinConfigIds(it),
                    )
                )
            }
        }
        // 获取当前最先显示的完全可见的视频
        val layoutManager = findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager
        // Returns -1 when no item is fully on screen, in which case position and playback are left
        // unchanged.
        val findLastVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (findLastVisibleItemPosition == -1) {
            return
        }
        currentPos = findLastVisibleItemPosition
        Tag.logWithDefaultTag(StringDecoder.decode("") + findLastVisibleItemPosition)
        adapter.playItem()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the adapter's player resources once the screen is gone.
        adapter.release2()
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback when the screen becomes visible again; onStop pauses it.
        adapter.play2()
    }

    override fun onStop() {
        super.onStop()
        adapter.pause2()
    }

    companion object {

        /**
         * Static handoff from start() to the new activity. It is not cleared after it is read, so
         * it keeps the last list passed in.
         */
        var sharedBean: DataBean? = null

        /**
         * The bean must be set before the intent is sent, because the activity reads it in
         * initPresenter.
         */
        fun start(context: Context, bean: DataBean) {
            sharedBean = bean
            val intent = Intent(context, VideoCommunityDetailAct::class.java)
            context.startActivity(intent)
        }

    }

    override fun initViews() {
        super.initViews()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // Snapping makes each settled swipe rest on one full item, so the first completely visible
        // position is the page being watched.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rcvList))
        // Expects initPresenter to have filled videoList with an entry at currentPos, because the
        // thumbnail is read by that index next.
        adapter.setList(videoList)

        // 预览图
        ImageLoader3.with(this)
            .load(videoList[currentPos].thumbUrl)
            .into(findViewById<ImageView>(R.id.imgPreView))
        // 滚动到具体的一项
        findViewById<RecyclerView>(R.id.rcvList)?.scrollToPosition(currentPos)
        // scrollToPosition only takes effect on the next layout. The 300 ms delay lets the target
        // page appear before the preview is hidden and playback starts.
        findViewById<ViewGroup>(R.id.rcvList)?.postDelayed({
            findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
            adapter.playItem()
        }, 300L)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Reports a close event for the current video, if any, before the screen finishes.
            val curBean = adapter.currentBean
            curBean?.let {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), curBean.videoId ?: "",
                        sourceType = adapter.joinSourceTypes(it),
                        configId = adapter.joinConfigIds(it)
                    )
                )
            }
            finish()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //RecyclerView 滑动结束之后可以设置播放和暂停的监听
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Acts only once scrolling is idle, so mid-fling positions never trigger
                    // events or playback.
                    onPageChanged()
                }
            }
        })
    }

    override fun initData() {
        super.initData()
    }

    override fun initPresenter() {
        super.initPresenter()
        // Falls back to position 0 and an empty list when no bean was handed over.
        currentPos = sharedBean?.pos ?: 0
        videoList = sharedBean?.list ?: ArrayList()
    }

    override fun getLayoutId() = R.layout.activity_layout_video_community

}
