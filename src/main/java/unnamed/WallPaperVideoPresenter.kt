package unnamed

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

    var context: Context? = null
    var player: q3? = null
    var currentBean: WallPaperBean? = null
        private set

    var adapter: BaseDetailAdapter? = null

    var holders = HashMap<Int, WallPaperItem2>()

    var referrer: String? = "";

    private var playerView: WeakReference<StyledPlayerView>? = null

    private fun playVideo(uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val surfaceView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            playerView?.get()?.player = null
            playerView = WeakReference(surfaceView)
            surfaceView.player = player
            val mediaItem = a4.玩畅畅想畅转畅畅想转(uri)
            player?.玩畅畅畅玩畅转畅畅(mediaItem)
        } catch (e: Exception) {
        }
    }

    private fun initPlayer() {
        val ctx = context ?: return
        if (player != null) return
        player = q3.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(ctx).想想想想畅转转玩玩转()
        player?.repeatMode = Player.REPEAT_MODE_ONE;

        player?.想转玩玩玩转转玩转(object : Player.u60f3u7545u7545u7545u8f6c {
            override fun 想畅玩玩想想(
                mediaItem: a4?,
                reason: Int
            ) {
                super.想畅玩玩想想(mediaItem, reason)
                Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转(""))
            }

            override fun 玩想想想玩玩想想(size: q20) {
                super.玩想想想玩玩想想(size)
                Tag.logWithDefaultTag(
                    t32.想想想想畅转转玩玩转("") + size.转畅玩玩想想玩畅 + t32.想想想想畅转转玩玩转("") + size.玩想想玩畅转
                )
            }

            override fun 转想玩转转想玩想(error: PlaybackException) {
                super.转想玩转转想玩想(error)
                Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转("") + error.errorCodeName)
            }

            override fun 转玩畅转玩玩玩玩(playbackState: Int) {
                super.转玩畅转玩玩玩玩(playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转(""))
                    }
                    Player.STATE_READY -> {
                        Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转(""))
                        try {
                            adapter?.run {
                                val holderPos =
                                    (想转想转畅().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                val holderWrapper =
                                    if (holders.containsKey(holderPos)) holders[holderPos] else return
                                val viewHolder = holderWrapper?.holder
                                viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                                viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.GONE
                                val bean = holderWrapper?.bean ?: return@run
                                // 同一壁纸重复就绪时不重置开始播放时间
                                if (currentBean == null || currentBean?.id != bean.id) {
                                    val startPlayTime = System.currentTimeMillis()
                                    bean.startPlayTime = startPlayTime
                                    currentBean = bean
                                    Tag.printLog(
                                        "${t32.想想想想畅转转玩玩转("")}${currentBean?.id}${t32.想想想想畅转转玩玩转("")}$startPlayTime",
                                        t32.想想想想畅转转玩玩转("")
                                    )
                                }
                                EventTracker.track(
                                    t32.想想想想畅转转玩玩转(""),
                                    EventTracker.buildEvent(
                                        t32.想想想想畅转转玩玩转(""),
                                        t32.想想想想畅转转玩玩转(""),
                                        action = t32.想想想想畅转转玩玩转(""),
                                        value = bean.id.toString()
                                    )
                                )
                            }
                        } catch (e: Exception) {
                        }
                        if (player?.isPlaying != true) player?.play();
                    }
                    Player.STATE_ENDED -> {
                        Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转(""))
                    }
                    Player.STATE_IDLE -> {
                        Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转(""))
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
        if (AppConfig.isChannelMatch(212)) {
            val extra = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            val adSlot = AdSlot2.AdSlotBuilder(t32.想想想想畅转转玩玩转(""), t32.想想想想畅转转玩玩转(""), AdType.FLOW)
                .extra(extra)
                .listener(FlowAdListener(activity))
                .build()
            adSlot.loadAd(activity)
        }
    }

    fun reportPlayDuration() {
        if (currentBean == null) return
        val cur = System.currentTimeMillis()
        val start = currentBean?.startPlayTime ?: 0
        if (start != 0L && cur > start) {
            val playDuration = cur - start
            Tag.printLog(
                "${t32.想想想想畅转转玩玩转("")}${currentBean?.id}${t32.想想想想畅转转玩玩转("")}$playDuration",
                t32.想想想想畅转转玩玩转("")
            )
            EventTracker.track(
                t32.想想想想畅转转玩玩转(""),
                EventTracker.buildEvent(
                    t32.想想想想畅转转玩玩转(""),
                    t32.想想想想畅转转玩玩转(""),
                    t32.想想想想畅转转玩玩转(""),
                    t32.想想想想畅转转玩玩转(""),
                    playDuration.toString(),
                    currentBean?.id.toString(),AppConfig.getSex(),(referrer?:"")
                )
            )
        }
        currentBean = null
    }

    fun mute() {
        player?.畅转转想转畅想玩想畅(0f)
    }

    fun unmute() {
        player?.畅转转想转畅想玩想畅(1f)
    }

    fun resetBean() {
        currentBean = null
    }

    fun preloadPosition(position: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) return
        if (!holders.containsKey(position)) {
            val msg = handler.obtainMessage(PRELOAD_ADJUST, position, 0)
            handler.sendMessageDelayed(msg, 10)
        } else {
            onPageChanged()
        }
    }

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

    fun release() {
        try {
            Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转(""))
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
        player?.pause()
        val detailAdapter = adapter ?: return

        val holderPos =
            (detailAdapter.想转想转畅().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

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

        Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转(""))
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

        val wallpaperPathForBean = WallPaperModuleHelper.getWallpaperPathForBean(ctx, bean)
        val file = File(wallpaperPathForBean)
        val uri = if (file.exists()) {
            Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转("") + bean.designer)
            Uri.fromFile(file)
        } else {
            Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转("") + bean.designer)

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
        playVideo(uri, holder1)
    }

}
