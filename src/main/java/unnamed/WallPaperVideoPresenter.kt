/*
 * One shared ExoPlayer is moved between the pages of a detail list, and the presenter plays the
 * wallpaper video of whichever page is first completely visible. Before anything plays, the caller
 * must set context and adapter and fill holders by adapter position. preloadPosition polls every
 * 10 ms through the handler until the holder for a position exists, then calls onPageChanged.
 * onPageChanged resets the neighbouring pages, picks a local file or a remote URL, and hands it to
 * playVideo. The player listener's READY branch hides the cover, stamps the start time for a new
 * bean and starts playback; reportPlayDuration measures from that stamp, and release frees
 * everything.
 */
package unnamed

import com.google.android.exoplayer2.video.VideoSize as q20
import com.google.android.exoplayer2.MediaItem as a4
import com.google.android.exoplayer2.ExoPlayer as q3
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppStateManager as AppConfig

/**
 * 描述: 详情页 视频预加载
 */
class WallPaperVideoPresenter {

    companion object {
        /*轮询等待当前位置的 ViewHolder 就绪后再切换播放*/
        private const val PRELOAD_ADJUST = 65537
    }

    /**
     * Both initPlayer and onPageChanged return without doing anything while this is null.
     */
    var context: Context? = null
    /**
     * initPlayer creates this lazily and every page shares it; release nulls it, so the next
     * playVideo builds a new player.
     */
    var player: q3? = null
    /**
     * Only the READY listener sets this, when a different bean becomes ready; reportPlayDuration
     * and resetBean clear it. It marks which wallpaper is being timed.
     */
    var currentBean: WallPaperBean? = null
        private set

    var adapter: BaseDetailAdapter? = null

    /**
     * This class only reads the map, so a position must be registered here before preloadPosition
     * or onPageChanged can act on it.
     */
    var holders = HashMap<Int, WallPaperItem2>()

    var referrer: String? = "";

    /**
     * The reference is weak so a recycled item view is not kept alive, and it is remembered so the
     * previous view can be detached before the player moves.
     */
    private var playerView: WeakReference<StyledPlayerView>? = null

    /**
     * Playback does not start here; the STATE_READY listener calls play once the new item has
     * loaded.
     */
    private fun playVideo(uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val surfaceView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // Detaching the old view first means only one view renders the shared player at a
            // time.
            playerView?.get()?.player = null
            playerView = WeakReference(surfaceView)
            surfaceView.player = player
            val mediaItem = a4.fromUri(uri)
            player?.setMediaItem(mediaItem)
        } catch (e: Exception) {
        }
    }

    /**
     * The player is built once per lifetime, until release, with single-item repeat so the
     * wallpaper video loops.
     */
    private fun initPlayer() {
        val ctx = context ?: return
        if (player != null) return
        player = q3.Builder(ctx).build()
        player?.repeatMode = Player.REPEAT_MODE_ONE;

        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(
                mediaItem: a4?,
                reason: Int
            ) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            }

            override fun onVideoSizeChanged(size: q20) {
                super.onVideoSizeChanged(size)
                Tag.logWithDefaultTag(
                    StringDecoder.decode("") + size.height + StringDecoder.decode("") + size.width
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logWithDefaultTag(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                    }
                    // This branch runs on every transition to READY: it hides the progress and
                    // cover of the first completely visible page, then starts playback.
                    Player.STATE_READY -> {
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                        try {
                            adapter?.run {
                                val holderPos =
                                    (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                // The bare return is non-local, so it leaves
                                // onPlaybackStateChanged entirely and also skips the play() call
                                // below.
                                val holderWrapper =
                                    if (holders.containsKey(holderPos)) holders[holderPos] else return
                                val viewHolder = holderWrapper?.holder
                                viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                                viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.GONE
                                // A missing bean, by contrast, only exits the run block, so play()
                                // below still runs.
                                val bean = holderWrapper?.bean ?: return@run
                                // 同一壁纸重复就绪时不重置开始播放时间
                                if (currentBean == null || currentBean?.id != bean.id) {
                                    val startPlayTime = System.currentTimeMillis()
                                    bean.startPlayTime = startPlayTime
                                    currentBean = bean
                                    Tag.printLog(
                                        "${StringDecoder.decode("")}${currentBean?.id}${StringDecoder.decode("")}$startPlayTime",
                                        StringDecoder.decode("")
                                    )
                                }
                                // This event is tracked on every READY, including when the same
                                // wallpaper becomes ready again.
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        value = bean.id.toString()
                                    )
                                )
                            }
                        } catch (e: Exception) {
                        }
                        // Reached after the try block even if it threw, unless the non-local
                        // return above fired.
                        if (player?.isPlaying != true) player?.play();
                    }
                    Player.STATE_ENDED -> {
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                    }
                    Player.STATE_IDLE -> {
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                    }
                }
            }
        })

        player?.prepare()
    }

    private fun showAd(
        activity: Activity,
        holder: BaseViewHolder
    ) {
        // The ad goes into the page's flLoadDetailAd container, which FlowAdListener fills once
        // the ad loads; onPageChanged empties it again when the page changes.
        if (AppConfig.isChannelMatch(212)) {
            val extra = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            val adSlot = AdSlot2.AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW)
                .extra(extra)
                .listener(FlowAdListener(activity))
                .build()
            adSlot.loadAd(activity)
        }
    }

    /**
     * The duration runs from the start time stamped by the READY listener: start 10000 and now
     * 13500 give 3500 ms. A bean that was never stamped (0), or a clock that is not past the
     * start, sends nothing.
     */
    fun reportPlayDuration() {
        if (currentBean == null) return
        val cur = System.currentTimeMillis()
        val start = currentBean?.startPlayTime ?: 0
        if (start != 0L && cur > start) {
            val playDuration = cur - start
            Tag.printLog(
                "${StringDecoder.decode("")}${currentBean?.id}${StringDecoder.decode("")}$playDuration",
                StringDecoder.decode("")
            )
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    playDuration.toString(),
                    currentBean?.id.toString(),AppConfig.getSex(),(referrer?:"")
                )
            )
        }
        // Cleared in every case, so the next READY starts a fresh timing even for the same
        // wallpaper.
        currentBean = null
    }

    fun mute() {
        player?.setVolume(0f)
    }

    fun unmute() {
        player?.setVolume(1f)
    }

    /**
     * Unlike reportPlayDuration, this clears the bean without reporting; the next READY restamps
     * the start time.
     */
    fun resetBean() {
        currentBean = null
    }

    /**
     * A null adapter counts as type 0 and proceeds. Note that onPageChanged plays the first
     * completely visible page, not this position; the position only decides when to stop waiting.
     */
    fun preloadPosition(position: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) return
        if (!holders.containsKey(position)) {
            val msg = handler.obtainMessage(PRELOAD_ADJUST, position, 0)
            handler.sendMessageDelayed(msg, 10)
        } else {
            onPageChanged()
        }
    }

    /**
     * The handler is bound to the looper of the thread that constructs the presenter, and the !!
     * throws if that thread has none. Retries continue every 10 ms until holders contains the
     * position or release removes the messages.
     */
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                PRELOAD_ADJUST -> {
                    val arg1 = msg.arg1
                    if (!holders.containsKey(arg1)) {
                        val message = obtainMessage(PRELOAD_ADJUST, arg1, 0)
                        sendMessageDelayed(message, 10)
                    } else {
                        onPageChanged()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Messages are removed first so that no pending retry reaches onPageChanged after the player
     * is gone; the duration is reported last because it does not need the player.
     */
    fun release() {
        try {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerView = null
            reportPlayDuration()
        } catch (e: Exception) {

        }
    }

    fun play() {
        player?.play();
    }

    fun pause() {
        player?.pause();
    }

    fun onPageChanged() {
        val ctx = context ?: return
        // Pausing first stops the previous page's video while the new source loads.
        player?.pause()
        val detailAdapter = adapter ?: return

        val holderPos =
            (detailAdapter.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

        // Both neighbours get their cover image back and their ad container emptied, so a page
        // scrolled back to shows its cover until the video is ready again.
        val previous = holderPos - 1
        if (holders.containsKey(previous)) {
            val holderPrev = holders[previous]?.holder
            holderPrev?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holderPrev?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holderPrev?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        val next = holderPos + 1
        if (holders.containsKey(next)) {
            val holderPrev = holders[next]?.holder
            holderPrev?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holderPrev?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holderPrev?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }

        Tag.logWithDefaultTag(StringDecoder.decode(""))
        // If the visible page is not registered, the method stops here and the player stays
        // paused.
        if (!holders.containsKey(holderPos)) return
        val wrapper = holders[holderPos]
        val holder1 = wrapper?.holder
        val bean = wrapper?.bean
        if (holder1 == null) {
            return
        }
        if (bean == null) {
            return
        }

        if (AppConfig.isChannelMatch(227)) {
            holder1.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulse()
        }
        holder1.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility = View.GONE
        holder1.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()

        // A downloaded local file is preferred. Otherwise the page shows its cover and progress,
        // may load an ad, starts a download and streams from videoUrl, or from downloadUrl when
        // videoUrl is empty.
        val wallpaperPathForBean = WallPaperModuleHelper.getWallpaperPathForBean(ctx, bean)
        val file = File(wallpaperPathForBean)
        val uri = if (file.exists()) {
            Tag.logWithDefaultTag(StringDecoder.decode("") + bean.designer)
            Uri.fromFile(file)
        } else {
            Tag.logWithDefaultTag(StringDecoder.decode("") + bean.designer)

            if (holders.containsKey(holderPos)) {
                holders[holderPos]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                    ?.visibility = View.VISIBLE
                holder1.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
                    showAd(
                        detailAdapter.activity,
                        holder1
                    )
            }
            DownloadHelper.download(bean)
            bean.videoUrl.takeUnless { TextUtils.isEmpty(it) }
                ?.run { Uri.parse(this) } ?: Uri.parse(bean.downloadUrl)

        }
        // Either source ends here; the READY listener then hides the cover and starts playback.
        playVideo(uri, holder1)
    }

}
