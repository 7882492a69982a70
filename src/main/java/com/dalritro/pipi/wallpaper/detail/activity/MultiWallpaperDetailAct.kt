/*
 * Plays one wallpaper's video full-bleed with no controls and lets the user go back or add it to a
 * list. initPresenter reads the wallpaper JSON and the post type from the intent. initViews binds
 * the lazily built player and starts playback only when wallPaperBean is already set. onStart and
 * both click handlers send tracking events, and the add path posts the wallpaper on the EventBus,
 * shows a progress dialog, then one second later dismisses it, shows a toast and finishes.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_multi_wallpaper_detail.*
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.AppStateManager as ProgressDialogHelper
import unnamed.StringDecoder
import unnamed.WallPaperList
import com.google.android.exoplayer2.MediaItem as a4
import com.google.android.exoplayer2.ExoPlayer as q3

/**
 * 壁纸详情
 */
class MultiWallpaperDetailAct : BaseActivity() {

    companion object {
        /**
         * The key initPresenter uses to find the wallpaper JSON extra; it lives in the companion,
         * so setExtraKey changes it for every instance created afterwards.
         */
        private var extraKey: String = StringDecoder.decode("")

        /**
         * 壁纸数据入参key
         */
        fun getExtraKey(): String {
            return extraKey
        }

        fun setExtraKey(key: String) {
            extraKey = key
        }
    }

    private var wallPaperBean: WallPaperBean? = null

    /**
     * Starts as the COL code and is replaced by the intent extra in initPresenter; it only feeds
     * the inforFlow tracking value.
     */
    private var postType = MulticlassWallpaperListAct.PostType.COL.code

    /**
     * Built once, on first access, and reused; repeat mode 1 loops the current item, and the
     * volume is set to full.
     */
    val exoPlayer: q3 by lazy {
        q3.Builder(this)
            .build()
            .apply {
                setRepeatMode(1)
                setVolume(1f)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    override fun onStart() {
        super.onStart()
        // Fires on every start, including a return from the background; coverId is an empty string
        // when no wallpaper was parsed.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                eventName = StringDecoder.decode(""),
                topic = StringDecoder.decode(""),
                webId = StringDecoder.decode(""),
                coverId = (wallPaperBean?.id ?: "").toString(),
                inforFlow = MulticlassWallpaperListAct.getPostTypeName(postType)
            )
        )
    }

    override fun getLayoutId() = R.layout.activity_multi_wallpaper_detail

    fun getWallPaperBean(): WallPaperBean? {
        return wallPaperBean
    }

    fun setWallPaperBean(bean: WallPaperBean?) {
        wallPaperBean = bean
    }

    override fun initViews() {
        super.initViews()
        // With no parsed wallpaper, the player view is left unconfigured and nothing plays.
        wallPaperBean?.let {
            playerView?.apply {
                useController = false
                // Zoom mode fills the view by cropping the video instead of letterboxing it.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = exoPlayer
            }
            playVideo(it)
        }
    }

    private fun playVideo(data: WallPaperBean) {
        // A wallpaper whose videoUrl is null leaves the player empty.
        data.videoUrl?.let { videoUrl ->
            val mediaItem = a4.fromUri(videoUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    fun setPostType(type: Int) {
        this.postType = type
    }

    fun getPostType(): Int {
        return postType
    }

    override fun bindBackButton() {
        super.bindBackButton()
        // 返回
        imgBack.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventName = StringDecoder.decode(""),
                    topic = StringDecoder.decode(""),
                    concreteTopic = StringDecoder.decode(""),
                    webId = StringDecoder.decode("")
                )
            )
            finish()
        }
        // 添加
        tvAdd.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventName = StringDecoder.decode(""),
                    topic = StringDecoder.decode(""),
                    concreteTopic = StringDecoder.decode(""),
                    webId = StringDecoder.decode(""),
                    coverId = (wallPaperBean?.id ?: "").toString(),
                    inforFlow = MulticlassWallpaperListAct.getPostTypeName(postType)
                )
            )
            wallPaperBean?.let { bean ->
                if (!MulticlassWallpaperAct.hasRoomFor(1)) {
                    return@let
                }

                // Subscribers receive the wallpaper wrapped in a one-element list.
                EventBus.getDefault().post(WallPaperList(arrayListOf(bean)))

                ProgressDialogHelper.showProgressBar(StringDecoder.decode(""), activity = this@MultiWallpaperDetailAct)

                // The one-second delay keeps the progress dialog visible before closeWithToast
                // dismisses it and closes the page.
                Handler(Looper.getMainLooper()).postDelayed({
                    closeWithToast()
                }, 1000)
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        try {
            // If parsing throws, the next line is skipped, so wallPaperBean stays null and
            // postType keeps the COL default.
            wallPaperBean = GsonUtils.fromJson(intent.getStringExtra(getExtraKey()), WallPaperBean::class.java)
            // When the intent has no post-type extra, 1 is used.
            postType = intent.getIntExtra(MulticlassWallpaperListAct.getPostTypeKey(), 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭加载框，提示并关闭页面
     */
    private fun closeWithToast() {
        // Dismisses the dialog that the add handler opened, before the toast and finish.
        ProgressDialogHelper.dismissProgressBar(this)
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }
}
