/*
 * Drives a screen for building and applying a set of up to ten wallpapers: the list comes from the
 * intent (a whole batch, or one bean added to the saved set), always ends with an isOccupy
 * placeholder, and is shown in a snapping horizontal gallery. Scrolling or deleting schedules
 * muted looping video playback of the centred item through a main-looper Handler, so only the item
 * the user settles on plays. The set, the sound flag and the auto-change mode are saved only after
 * an optional rewarded ad, and EventBus events add wallpapers or report a successful set. The
 * companion's currentPosition tracks the count of real items for the capacity checks.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdListener3 as AdListener
import unnamed.AdSlot2 as AdSlot
import unnamed.Callback3
import unnamed.AdLoadCallback as ConfirmListener
import unnamed.CurrentPositionEvent
import unnamed.EventTracker
import unnamed.PageTagHelper
import com.lxj.xpopup.XPopup
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import unnamed.AppStateManager as UserStore
import unnamed.WallPaperItem2 as WallPaperItem
import unnamed.WallPaperList
import unnamed.WallPaperListHolder
import unnamed.WidgetNavigator
import com.google.android.exoplayer2.MediaItem as a4
import com.google.android.exoplayer2.video.VideoSize as q20
import com.google.android.exoplayer2.ExoPlayer as q3
import java.io.File

class MulticlassWallpaperAct : BaseActivity() {
    /**
     * Set by every list or setting change and cleared by showSetSuccessDialog; while true, back
     * asks for confirmation instead of closing.
     */
    private var hasChanges = false

    companion object {
        /**
         * Count of real wallpapers (placeholder excluded), shared through the companion so
         * hasRoomFor can check capacity against it; updated on load, on insert via EventBus and
         * decremented by the adapter's position callback.
         */
        var currentPosition = 0
        /**
         * Intent extra key for a single JSON-encoded WallPaperBean; its counterpart
         * listWallpaperKey below carries a JSON list.
         */
        var singleWallpaperKey = StringDecoder.decode("")
        /**
         * Hook run once from onDestroy and then reset to a no-op, so a callback registered for one
         * instance does not fire again for a later one.
         */
        var destroyCallback: () -> Unit = {}

        /**
         * Opens the screen in list mode: the whole list is serialised to JSON, and the default tag
         * VIDEO_COMMUNITY is the value initPresenter checks to choose loadListFromIntent.
         */
        fun startWithList(
            context: Context,
            list: ArrayList<WallPaperBean>,
            tag: PageTag = PageTag.VIDEO_COMMUNITY
        ) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, tag)
            intent.putExtra(listWallpaperKey, GsonUtils.toJson(list))
            context.startActivity(intent)
        }

        var listWallpaperKey = StringDecoder.decode("")

        /**
         * Opens the screen in single mode; when the saved set already holds 10 or more wallpapers
         * a toast is shown and the page still opens, but without the new bean, so
         * loadSingleFromIntent only reloads the saved set.
         */
        fun startSingleWallpaper(
            context: Context,
            bean: WallPaperBean?,
            tag: PageTag = PageTag.UNKNOWN
        ) {
            val wallpaperList =
                MulticlassWallpaperSetHelper.getMultiWallpaperBean()?.wallPapers ?: arrayListOf()
            var wallpaper = bean
            // 已满时仍打开页面，但不带入新壁纸
            if (wallpaperList.size >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                wallpaper = null
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, tag)
            if (wallpaper != null) {
                intent.putExtra(singleWallpaperKey, GsonUtils.toJson(wallpaper))
            }
            context.startActivity(intent)
        }

        /**
         * Capacity check against the limit of 10: with currentPosition 8, count 3 gives 11, so a
         * toast is shown and false returned; count 2 gives exactly 10 and passes.
         */
        fun hasRoomFor(count: Int): Boolean {
            if (currentPosition + count > 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            }
            return true
        }
    }

    /**
     * Backing list handed to the adapter; the load methods always append the placeholder as its
     * last element.
     */
    var wallpaperList = ArrayList<WallPaperBean>()
    /**
     * Position of the most recently played item, taken from the Handler message's arg1 and saved
     * as pageIndex when the set is applied.
     */
    var pagerPosition = 0

    /**
     * Created on first access; REPEAT_MODE_ONE loops the current item and volume 0 keeps previews
     * silent.
     */
    val exoPlayer by lazy {
        return@lazy q3.Builder(this).build().apply {
            //视频循环播放
            repeatMode = Player.REPEAT_MODE_ONE
            setVolume(0f)
        }
    }
    var wallpaperAdapter = MulticlassAdapter()
    var autoModeAdapter = AutoModeListAdapter()
    /**
     * Item whose TextureView is attached to the player, so playItem can detach it and restore its
     * cover before switching.
     */
    private var playingItem: WallPaperItem? = null
    /**
     * Receives the delayed messages built in playItemAt: obj carries the item and arg1 its
     * position; a missing or wrong-typed obj makes the cast throw and the message is dropped
     * silently.
     */
    var handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val holder = msg.obj as WallPaperItem
                pagerPosition = msg.arg1
                playItem(holder)
            } catch (e: Exception) {
                return
            }
        }
    }

    /**
     * Refuses with a toast when fewer than two real wallpapers are present; otherwise the set is
     * applied behind the reward-ad gate.
     */
    private fun execSet() {
        if (getSelectableWallpapers().size < 2) ToastUtils.showShort(StringDecoder.decode(""))
        else runWithRewardAd { applyMulticlassSet() }
    }

    // 去掉末尾占位项后的壁纸列表
    private fun getSelectableWallpapers(): ArrayList<WallPaperBean> {
        val list = ArrayList<WallPaperBean>()
        for (bean in wallpaperAdapter.data) {
            if (!bean.isOccupy) {
                list.add(bean)
            }
        }
        return list
    }

    override fun initViews() {
        super.initViews()
        // PagerSnapHelper makes the gallery stop on one item at a time, which is what the
        // idle-scroll listener relies on to pick the item to play.
        rcvList.apply {
            layoutManager = GalleryLayoutManager(this@MulticlassWallpaperAct, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalDecoration())
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = wallpaperAdapter
        }
        rcvMultiModeList.apply {
            layoutManager = LinearLayoutManager(this@MulticlassWallpaperAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = autoModeAdapter
        }
        // Order fixes the indices used by AutoModeListAdapter; its selection starts at 0, so
        // DOUBLE_CLICK is highlighted until the user picks another.
        autoModeAdapter.setList(listOf(AutoMode.DOUBLE_CLICK, AutoMode.ONE_HOUR, AutoMode.SIX_HOUR, AutoMode.TEN_HOUR))
        // The voice box is shown checked when free unlock is off; applyMulticlassSet writes back
        // the inverse, keeping the two in step.
        cbVoice.setCheck(!WallPaperModuleHelper.isFreeUnlocked())
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())
        setMultiModeListVisibility(cbAutoMode.isChecked())
        //默认滚动到倒数第二个位置
        val position = (wallpaperList.size - 2).let { if (it < 0) 0 else it }
        rcvList.smoothScrollToPosition(position)
    }

    override fun initListeners() {
        super.initListeners()
        wallpaperAdapter.setList(wallpaperList)
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        // VIDEO_COMMUNITY means the caller passed a whole list; any other tag means one bean is
        // added to the already saved set.
        if (this.pageTag == PageTag.VIDEO_COMMUNITY) {
            loadListFromIntent()
        } else {
            loadSingleFromIntent()
        }
    }

    private fun loadSingleFromIntent() {
        wallpaperList.clear()
        //加载已设置的各壁纸
        val eMultiWallpaperBean: WallPaperListHolder? =
            MulticlassWallpaperSetHelper.getMultiWallpaperBean()
        // Saved wallpapers come first, so a new bean is appended after them.
        eMultiWallpaperBean?.wallPapers?.let { wallpaperList.addAll(it) }
        //加载本地选择列表
        val toJson = intent.getStringExtra(singleWallpaperKey)
        var wallPaperResult: WallPaperBean? = null
        //try catch判断是否选择了壁纸数据，没有可以不做初始值设置
        try {
            // A missing or malformed extra makes parsing fail or yield null; either way no new
            // bean is added.
            wallPaperResult = GsonUtils.fromJson(toJson, WallPaperBean::class.java)
        } catch (ignore: Exception) {
        }
        // Counted before the new bean is added, so it equals the number of saved wallpapers.
        currentPosition = wallpaperList.size
        wallPaperResult?.let { wallpaperList.add(it) }
        // Trailing placeholder; getSelectableWallpapers, the size-1 index arithmetic and
        // onItemClick all depend on it being last.
        wallpaperList.add(WallPaperBean().apply {
            isOccupy = true
        })
    }

    private fun loadListFromIntent() {
        wallpaperList.clear()
        val toJson = intent.getStringExtra(listWallpaperKey)
        var wallPaperResult: ArrayList<WallPaperBean>? = null
        try {
            wallPaperResult =
                GsonUtils.fromJson(toJson, GsonUtils.getListType(WallPaperBean::class.java))
        } catch (ignore: Exception) {
        }
        // The list was cleared just above, so this sets the count to 0 before the parsed entries
        // are added.
        currentPosition = wallpaperList.size
        wallPaperResult?.let { wallpaperList.addAll(it) }
        wallpaperList.add(WallPaperBean().apply {
            isOccupy = true
        })
    }

    // 按居中裁剪的方式把视频铺满 TextureView
    private fun applyVideoTransform(
        binding: TextureView, viewWidth: Float, viewHeight: Float,
        videoWidth: Float, videoHeight: Float,
    ) {
        try {
            val matrix = Matrix()
            val widthRatio = viewWidth / viewHeight.let { videoWidth }
            val heightRatio = viewHeight / videoHeight

            // TextureView stretches video to the view by default; this post-scale maps it back to
            // the video's own proportions before the branch enlarges and centres it.
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            if (widthRatio < heightRatio) {
                // 以视图高度为基准放大视频，水平居中
                matrix.preScale(heightRatio, heightRatio)
                val translateX = (viewWidth - (videoWidth * heightRatio)) / 2
                matrix.postTranslate(translateX, 0f)
            } else {
                // 以视图宽度为基准放大视频，垂直居中
                matrix.preScale(widthRatio, widthRatio)
                val translateY = (viewHeight - (videoHeight * widthRatio)) / 2
                matrix.postTranslate(0f, translateY)
            }
            binding.setTransform(matrix)
            binding.postInvalidate()
        } catch (ignore: Exception) {
        }
    }

    private fun playItem(holder: WallPaperItem) {
        // Switching order: pause, detach the previous item's surface and show its cover, then
        // attach the new surface and start the resolved media.
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
        }
        playingItem?.let {
            exoPlayer.clearVideoTextureView(it.holder.itemView.findViewById<TextureView>(R.id.playerView))
            it.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }
        playingItem = holder
        exoPlayer.setVideoTextureView(holder.holder.itemView.findViewById<TextureView>(R.id.playerView))
        // 准备加载视频
        resolveUri(holder.bean)?.let {
            exoPlayer.setMediaItem(a4.fromUri(it))
            exoPlayer.prepare()
            exoPlayer.play()
        }
        playingItem = holder
    }

    /**
     * Prefers a local file from getWallpaperPathForBean, then one from getWallpaperFilePath, and
     * only then a remote address: videoUrl when non-empty, otherwise downloadUrl.
     */
    private fun resolveUri(bean: WallPaperBean): Uri? {
        return File(WallPaperModuleHelper.getWallpaperPathForBean(this, bean)).let {
            if (it.exists()) Uri.fromFile(it) else null
        } ?: File(
            WallPaperModuleHelper.getWallpaperFilePath(this, bean)
        ).let {
            if (it.exists()) Uri.fromFile(it) else null
        } ?: (bean.videoUrl.takeIf {
            !TextUtils.isEmpty(it)
        } ?: bean.downloadUrl).let {
            return Uri.parse(it)
        }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        tvCourse.setOnClickListener {
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            //跳转教程界面
            WidgetNavigator.navigate(this)
        }
        imgCol.setOnClickListener {
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    ext1 = StringDecoder.decode("")
                )
            )
            openWallpaperList(MulticlassWallpaperListAct.PostType.COL)
        }
        imgDown.setOnClickListener {
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    ext1 = StringDecoder.decode("")
                )
            )
            openWallpaperList(MulticlassWallpaperListAct.PostType.DOWNLOAD)
        }
        imgHistory.setOnClickListener {
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    ext1 = StringDecoder.decode("")
                )
            )
            openWallpaperList(MulticlassWallpaperListAct.PostType.HISTORY)
        }
        // Only the placeholder reacts to taps; see onItemClick.
        wallpaperAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onItemClick(baseQuickAdapter as MulticlassAdapter, view, i)
        }
        // Called by the adapter with a position; the item there is selected, the shared count
        // drops by one and playback is re-targeted.
        wallpaperAdapter.setPositionCallback(object : Callback3<Int> {
            override fun call(position: Int) {
                wallpaperAdapter.setSelectedPosition(position)
                currentPosition -= 1
                // This 500 ms delay is followed by playItemAt's own 500 ms delay, so playback
                // starts about one second later; a newer playItemAt call removes this pending
                // runnable too.
                handler.postDelayed({ playItemAt(position) }, 500)
            }
        })
        tvSet.setOnClickListener {
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            execSet()
        }
        imgBack.setOnClickListener {
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            onBackPressed()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only when scrolling stops avoids starting playback for every item passed
                // during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rcvList == null) return
                    // Returns -1 when no item is fully visible, which playItemAt's bounds check
                    // ignores.
                    val currentPosition =
                        (rcvList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    playItemAt(currentPosition)
                }
            }
        })
        exoPlayer.addListener(object : Player.Listener {
            // Each new video size recomputes the crop transform for the currently attached
            // TextureView using its measured size.
            override fun onVideoSizeChanged(videoSize: q20) {
                super.onVideoSizeChanged(videoSize)
                playingItem?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)?.apply {
                    applyVideoTransform(
                        this,
                        measuredWidth.toFloat(),
                        measuredHeight.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    Tag.printLog(StringDecoder.decode(""))
                    // Hiding the cover only once frames are ready avoids showing a blank surface
                    // while loading.
                    playingItem?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.printLog(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onMediaItemTransition(mediaItem: a4?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.printLog(StringDecoder.decode(""))
            }
        })
        // Only the selection index changes here; the mode is persisted later by
        // applyMulticlassSet, and notifyDataSetChanged rebinds every row so the old highlight is
        // cleared.
        autoModeAdapter.setOnItemClickListener { _, _, i ->
            hasChanges = true
            autoModeAdapter.setSelectedPosition(i)
            autoModeAdapter.notifyDataSetChanged()
        }
        cbVoice.setOnClickListener {
            hasChanges = true
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    value = StringDecoder.decode(if (!cbVoice.isChecked()) "" else "")
                )
            )
            // The check state is toggled by hand, so the tracking value above is chosen from the
            // state before the toggle.
            cbVoice.setCheck(!cbVoice.isChecked())
        }
        cbAutoMode.setOnClickListener {

            hasChanges = true
            var des = ""
            try {
                // Falls back to an empty description when the selected index has no entry, so
                // tracking never throws.
                des = autoModeAdapter.data[autoModeAdapter.getSelectedPosition()].des
            } catch (ignore: Exception) {
            }
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    value = StringDecoder.decode(if (!cbAutoMode.isChecked()) "" else ""), ext1 = des
                )
            )

            cbAutoMode.setCheck(!cbAutoMode.isChecked())
            // The mode list is shown only while auto change is checked.
            setMultiModeListVisibility(cbAutoMode.isChecked())
        }
    }

    private fun setMultiModeListVisibility(vis: Boolean) {
        rcvMultiModeList.visibility = if (vis) View.VISIBLE else View.GONE
    }

    /**
     * Passes the number of real items (data size minus the placeholder, at least 0) to the list
     * screen.
     */
    private fun openWallpaperList(type: MulticlassWallpaperListAct.PostType) {
        var position = wallpaperAdapter.data.size - 1
        if (position < 0) position = 0
        startActivity(Intent(this, MulticlassWallpaperListAct::class.java).apply {
            putExtra(MulticlassWallpaperListAct.postTypeKey, type.code)
            putExtra(StringDecoder.decode(""), position)
        })
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For this request code, the success dialog appears only when a video wallpaper is
        // actually active.
        if (requestCode == 50005) {
            if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                showSetSuccessDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(k: WallPaperList) {
        runOnUiThread {
            try {
                hasChanges = true
                Tag.printLog(StringDecoder.decode("") + k)
                //如果添加超过预设张数，立即结束该方法
                if (k.wallPaperList.size + wallpaperAdapter.data.size - 1 > 10) {
                    return@runOnUiThread
                }
                // Index of the placeholder before insertion, which becomes the index of the first
                // new item and the scroll target.
                val position = wallpaperAdapter.data.size - 1
                // Inserting at size-1 keeps the placeholder last.
                wallpaperAdapter.data.addAll(wallpaperAdapter.data.size - 1, k.wallPaperList)
                currentPosition = wallpaperAdapter.data.size - 1
                wallpaperAdapter.notifyDataSetChanged()
                rcvList.smoothScrollToPosition(position)
                // Broadcasts the new real-item count to other subscribers.
                EventBus.getDefault().post(CurrentPositionEvent(currentPosition))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    /**
     * Gate for applying the set: when shouldShowAd returns true the action runs at once; otherwise
     * a support dialog is shown and, on confirm, a rewarded ad is loaded with a progress bar.
     */
    private fun runWithRewardAd(action: () -> Unit) {
        if (shouldShowAd()) {
            action()
            return
        }
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                bean = PetDetailAct.getCurrentPet()
                actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
                fromPage = StringDecoder.decode("")
            },
            object : ConfirmListener {
                override fun onConfirm() {
                    UserStore.showProgressBar(StringDecoder.decode(""), 1)
                    // skipChecks and a fresh AdContainer are passed to the builder; loading,
                    // clicking and closing each dismiss the progress bar.
                    val adSlot = AdSlot.AdSlotBuilder(AdTag.AD_44027)
                        .skipChecks()
                        .adContainer(AdContainer())
                        .listener(object : AdListener() {
                            override fun onAdLoaded(adSlot: AdSlot) {
                                UserStore.dismissProgressBar()
                            }

                            override fun onAdClicked(adSlot: AdSlot) {
                                UserStore.dismissProgressBar()
                            }

                            override fun onAdClosed(adSlot: AdSlot) {
                                //广告关闭触发
                                UserStore.dismissProgressBar()
                                // The action runs only from onAdClosed, so it depends on the ad
                                // being shown and then closed.
                                action()
                            }

                        }).build()
                    adSlot.loadAd(this@MulticlassWallpaperAct)
                }
            })
    }

    /**
     * True when ads cannot be shown or the user holds any membership, which makes runWithRewardAd
     * skip the ad.
     */
    private fun shouldShowAd(): Boolean {
        return !AdManager.canShowAd() || UserStore.hasAnyMembership()
    }


    private fun showSetSuccessDialog() {
        // Clearing the flag lets back close the page without the confirmation dialog after a
        // successful set.
        hasChanges = false
        WallPaperModuleHelper.callBySetSuccessful(
            this, SetSuccessScene.MULTICLASS_WALLPAPER, null,
            pageTag
        )
    }

    /**
     * Repeats the two-item check, since this also runs after the ad closes, then saves the sound
     * and auto-change settings before handing over the real wallpapers.
     */
    private fun applyMulticlassSet() {
        val wallpapers = getSelectableWallpapers()
        if (wallpapers.size < 2) {
            return ToastUtils.showShort(StringDecoder.decode(""))
        }
        WallPaperModuleHelper.setFreeUnlocked(!cbVoice.isChecked())
        MulticlassWallpaperSetHelper.apply {
            setAutoSetEnabled(cbAutoMode.isChecked())
            // The auto mode is written only when enabled, so a disabled switch leaves the stored
            // mode unchanged.
            if (cbAutoMode.isChecked()) {
                setAutoMode(autoModeAdapter.getSelectedMode())
            }
        }
        Tag.printLog(StringDecoder.decode(""))
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, WallPaperListHolder().apply {
            pageIndex = pagerPosition
            this.wallPapers = wallpapers
        })
    }

    /**
     * With unsaved changes a dialog offers to close anyway or to apply the set via execSet.
     */
    override fun onBackPressed() {
        if (hasChanges) {
            MakeSure4UseMulticlassWallpaperDialog.show(this, closeCallBack = {
                super.onBackPressed()
            }, useCallback = {
                execSet()
            })
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Unregistering, releasing the player and clearing queued messages stop late events or
     * playback from reaching a destroyed page.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        exoPlayer.release()
        handler.removeCallbacksAndMessages(null)
        destroyCallback.invoke()
        destroyCallback = { }
    }

    /**
     * A successful set reported over EventBus shows the same success dialog as the activity result
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(m: SetWallpaperEvent) {
        if (m.isSuccess) {
            showSetSuccessDialog()
        }
    }

    private fun playItemAt(position: Int) {
        // Ignores positions outside the adapter's cache, including the -1 from the scroll
        // listener.
        if (position < 0 || position >= wallpaperAdapter.cache.size) {
            return
        }
        val item = wallpaperAdapter.cache[position]
        Tag.printLog("${StringDecoder.decode("")}${position}${StringDecoder.decode("")}${item?.bean?.wallpaperName}")
        // Clearing all pending messages and runnables first means only the last request within 500
        // ms reaches playItem.
        handler.removeCallbacksAndMessages(null)
        // 延迟播放，快速滑动时只播放最后停留的条目
        handler.sendMessageDelayed(
            handler.obtainMessage(
                4096, position, 0, item
            ), 500
        )
    }

    private fun onItemClick(adapter: MulticlassAdapter, view: View?, position: Int) {
        // Real wallpapers do nothing on tap; the placeholder opens the recommendation dialog,
        // which back can dismiss.
        if (adapter.data[position].isOccupy) {
            //埋点代码
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            XPopup.Builder(this).dismissOnBackPressed(true).asCustom(RecommendWallpaperDialog(this)).show()
        }
    }

    /**
     * Single-choice list of auto-change modes that highlights the row at selectedPosition.
     */
    class AutoModeListAdapter :
        BaseQuickAdapter<AutoMode, BaseViewHolder>(
            R.layout.item_auto_change_mode_for_multi_wallpaper
        ) {
        private var selectedPosition: Int = 0

        fun getSelectedPosition(): Int = selectedPosition

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        /**
         * Reads the mode at the current index, so the list must be filled before this is called.
         */
        fun getSelectedMode(): AutoMode {
            return data[selectedPosition]
        }

        override fun convert(helper: BaseViewHolder, autoMode: AutoMode) {
            helper.itemView.findViewById<TextView>(R.id.tvDes).apply {
                text = autoMode.des
                //选中选择项
                if (helper.layoutPosition == this@AutoModeListAdapter.selectedPosition) {
                    setBackgroundResource(R.drawable.bg_common_button_c24)
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multiclass_wallpaper
    }


}
