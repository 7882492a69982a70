/*
 * Previews a wallpaper video as a looping, see-through overlay, lets the user pick an opacity and
 * the targets, and then applies the decoration through DecorateController. The bean and a
 * from-detail flag come in as intent extras written by start. The player is built after layout.
 * The set button runs through an optional ad gate, then applyDecorate, then the permission checks,
 * then performSetDecorateView. If the video file is not on disk, it is downloaded first with an
 * on-screen progress panel, and after setting, the set-success flow finishes the activity. The
 * progress field carries the chosen opacity from the drag bar to the controller, and the player
 * follows onStart, onStop and onDestroy.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import kotlinx.android.synthetic.main.activity_decorate_detail.*

import unnamed.AdContainer
import unnamed.AdLoadCallback
import unnamed.AdSlot2 as AdSlot
import unnamed.AdListener3 as AdSlotListener
import unnamed.AppStateManager as AppState
import unnamed.Callback3
import unnamed.DecorateController
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PayCallback2
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem as VideoMediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

/**
 * 装饰详情
 */
class DecorateDetailActivity:BaseActivity() {

    /**
     * Opacity percent written by the drag bar callback. It starts at 100, so applyDecorate passes
     * 100 if the bar is never moved.
     */
    @JvmField
    var progress = 100
    /**
     * Stays null when the extra is missing or has another type. Every use goes through ?.let or
     * ?.apply, so then the player gets no media and applyDecorate only stores the settings.
     */
    private var wallPaper:WallPaperBean? = null
    /**
     * Created only inside the posted block of setupPlayer, so lifecycle calls made before that
     * block runs find it null and do nothing.
     */
    private var player: VideoPlayer? = null
    /**
     * When true, the set button skips the ad gate and goes straight to applyDecorate.
     */
    private var openedFromDetail = false

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text = StringDecoder.decode("")
        setupPlayer()
    }

    override fun initPresenter() {
        super.initPresenter()
        openedFromDetail = intent.getBooleanExtra(StringDecoder.decode(""), false)
        try {
            // A failed cast, from a missing extra or a wrong type, is caught and printed, and
            // wallPaper is left null.
            wallPaper = intent.getSerializableExtra(StringDecoder.decode("")) as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindBackButton() {
        llBackTitle?.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        // Stores the value, then updates the label and the video alpha on the UI thread. Alpha
        // maps linearly from 0.1 to 0.5, so 50 gives 0.1 + 0.5 × 0.4 = 0.3 and 100 gives 0.5.
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback { override fun onProgressChanged(it: Int) {
            progress = it
            val result = it.toString()+"%"
            runOnUiThread {
                tvAlphaNum.text = result
                playerView.alpha = 0.1f+it.toFloat()/100*0.4f
            }
        } })
        tvSet.setOnClickListener {
            // Taps on tvSet within 1000 ms of the last accepted tap are ignored.
            if (!DebouncingUtils.isValid(tvSet,1000)) return@setOnClickListener
            EventTracker.track(StringDecoder.decode(""),
                    EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                    ))
            // At least one target checkbox must be ticked; otherwise only a toast is shown.
            if (cbWxChoose.isChecked || cbQqChoose.isChecked) {
                // 需要先看广告时走广告流程，否则直接设置
                if (shouldShowAd() && !openedFromDetail) {
                    // The gate's success path applies directly, and its failure path falls back to
                    // the rewarded-ad dialog in setDecorateWithAd.
                    WallPaperModuleHelper.gateSetWallpaper(
                        this, EventHelper().apply {
                            // apply changes the held bean itself, so wallPaper keeps beanType
                            // WALLPAPER_DYNAMIC for all later calls too.
                            this.bean = wallPaper?.apply { 
                                beanType = BeanType.WALLPAPER_DYNAMIC
                            }
                            this.actionType = 5
                            this.beanType = StringDecoder.decode("")
                            this.fromPage = StringDecoder.decode("")
                        }, object : PayCallback2<Int, Int> {
                            override fun onSuccess(progress: Int) {
                                applyDecorate()
                            }

                            override fun onFail(progress: Int) {
                                setDecorateWithAd()
                            }
                        }
                    )
                } else {
                    applyDecorate()
                }
            }else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
        imgSwitchDetail.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),EventTracker.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),
                StringDecoder.decode(""),StringDecoder.decode("")))
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }
        // Only swaps the preview image. The checked radio button is not read when the decoration
        // is applied.
        rgDecorate.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbQq -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
                }

                R.id.rbWx -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
            }
        }
    }

    private fun setupPlayer() {
        // Deferred with post, so setup runs on the UI thread after initViews has returned.
        playerView?.post {
            player = VideoPlayer.Builder(this).build()
            
            player?.apply {
                // Loops the single item and starts playing as soon as media is ready.
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                prepare()
                setVideoTextureView(findViewById(R.id.playerView))

                // 优先使用本地文件
                wallPaper?.let {
                    // Source order is the local file at this path if it exists, else videoUrl when
                    // it is non-empty, else downloadUrl.
                    val localPath = WallPaperModuleHelper.getWallpaperPathForBean(this@DecorateDetailActivity, it)
                    val file = File(localPath)
                    val uri = if (file.exists()) {
                        Uri.fromFile(file)
                    } else {
                        if (!TextUtils.isEmpty(it.videoUrl)) {
                            Uri.parse(it.videoUrl)
                        } else {
                            Uri.parse(it.downloadUrl)
                        }
                    }
                    setMediaItem(VideoMediaItem.fromUri(uri))
                }
            }
        }
    }

    // 保存装饰设置并检查权限
    private fun applyDecorate() {
        val controller = DecorateController
        // The settings are saved before any permission check, so they are stored even when
        // permission is then refused or wallPaper is null.
        controller.setServiceStartEnabled(cbWxChoose.isChecked)
        controller.setAlternateEnabled(cbQqChoose.isChecked)
        controller.setOpacityPercent(progress)
        // It applies at once only on API 23+ with both overlay permission and accessibility
        // granted. Otherwise, including below API 23, it asks the controller for permission and
        // applies only when the callback reports status 1.
        wallPaper?.let { bean ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && 
                PermissionUtils.isGrantedDrawOverlays() && 
                controller.isAccessibilityEnabled(this)) {
                // 已有权限，直接设置装饰
                performSetDecorateView(bean)
            } else {
                controller.requestPermission(this, object : Callback3<Int> {
                    override fun call(status: Int) {
                        if (status == 1) {
                            performSetDecorateView(bean)
                        } else {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    }
                })
            }
        }

    }

    // 设置装饰
    private fun performSetDecorateView(wallPaper: WallPaperBean) {
        // 检查视频是否已下载
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(this, wallPaper)
        // If the file is present, the decoration is applied and the set-success flow runs with
        // finish as its completion action. Otherwise the video is downloaded first and applied in
        // onSuccess.
        if (File(filePath).exists()) {
            DecorateController.applyWallpaper(this, wallPaper)
            WallPaperModuleHelper.callBySetSuccessful(this,
                SetSuccessScene.DECORATE_WALLPAPER,wallPaper,
                pageTag
            ) { finish() }
        }else {
            // 开始下载视频
            downLoadCompleteVideo2SetDecorateView(wallPaper)
        }
    }


    // 观看激励视频后设置装饰
    private fun setDecorateWithAd() {
        // Confirming the dialog loads a rewarded ad with checks skipped, shown in
        // flDetailDecorateAd. The progress bar stays up until the ad shows or fails.
        WallPaperModuleHelper.showSupportAuthorDialog(this,EventHelper().apply {
            this.bean = wallPaper
            this.actionType = 5
            this.fromPage = StringDecoder.decode("")
        }, object : AdLoadCallback {
            override fun onConfirm() {
                AppState.showProgressBar(StringDecoder.decode(""), 1)
                AdSlot.AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .skipChecks()
                    .adContainer(AdContainer().apply { setContainer(flDetailDecorateAd) })
                    .listener(object : AdSlotListener() {
                        override fun onAdShowFailed(adSlot: AdSlot) {
                            super.onAdShowFailed(adSlot)
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    elementPosition = StringDecoder.decode(""),
                                    extra = StringDecoder.decode("")
                                )
                            )
                        }

                        // A load failure does not block the user: it dismisses the progress bar
                        // and applies anyway.
                        override fun onAdFailed(adSlot: AdSlot) {
                            AppState.dismissProgressBar()
                            applyDecorate()
                        }

                        override fun onAdShown(adSlot: AdSlot) {
                            AppState.dismissProgressBar()
                        }

                        // Closing the ad applies the decoration as well, and so does onAdFinished
                        // after tracking.
                        override fun onAdClosed(adSlot: AdSlot) {
                            applyDecorate()
                        }

                        override fun onAdFinished(adSlot: AdSlot) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            applyDecorate()
                        }
                    })
                    .build()
                    .loadAd(this@DecorateDetailActivity)
            }
        })
    }

    // 判断设置前是否需要观看广告
    private fun shouldShowAd():Boolean {

        // 1. 是否广告开关开启
        val isAdEnable = AdManager.canShowAd()
        // Ads switched off means no ad.
        if (!isAdEnable) {
            return false
        }

        // 2. 判断是否有购买会员
        val vip = AppState.hasBasicVip() || AppState.hasStandardVip()
                || AppState.hasSpecialVip()
        // Any of the three VIP levels skips the ad.
        if (vip) {
            return false
        }

        // 3. 渠道规则及引导判断
        val channelRuleEnable = AppState.isChannelMatch(288)
        // Without a match for channel 288, the guide check decides: if the guide should show, no
        // ad is required.
        if (!channelRuleEnable && WallPaperModuleHelper.shouldShowGuide()) {
            return false
        }

        // An ad is required only when ads are on, the user has no VIP, and either the channel
        // matches or no guide is due.
        return true
    }

    // 更新下载进度
    private fun updateDownloadProgress(status: Int = 0) {
        // Shows the panel and resets the percent text. Status 0 and status 1 pick different hints,
        // and any other value clears the hint.
        clDecorateDetailDownloadProgress.visibility = View.VISIBLE
        clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
            .text = ""
        val hint = when (status){
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownLoadProgressHint)
            .text = hint
    }

    // 计算进度描述
    private fun formatProgress(downloaded: Int,total: Int):String{
        // The ratio is rounded to two decimals before scaling, so 250/1000 gives 0.25, then
        // "0.25", then 25%.
        val floatProgress =  downloaded.toFloat() / total
        var result = ""
        try {
            val resultStr = NumberUtils.format(floatProgress,2)
            val intProgress = (resultStr.toFloat()*100).toInt()
            result = "${intProgress}%"
        }catch (e: Exception){

        }
        // Empty when formatting or parsing threw, since that exception is swallowed and the label
        // just goes blank.
        return result
    }

    // 隐藏下载进度
    private fun hideDownloadProgress() {
        // Hides the panel and clears both texts, so the next download starts from a blank state.
        clDecorateDetailDownloadProgress.visibility = View.GONE
        clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
            .text = ""
        clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownLoadProgressHint)
            .text = ""
    }

    /**
     * 下载视频，完成后设置装饰
     */
    private fun downLoadCompleteVideo2SetDecorateView(wallPaper: WallPaperBean) {
        // 显示下载进度
        updateDownloadProgress(0)
        // 开始下载
        DownloadHelper.download(this,wallPaper,object : DownloadCallback<WallPaperBean>{
            // Writes the formatted percent straight into the panel's progress text.
            override fun onProgress(
                downloaded: Int,
                total: Int
            ) {
                val hint = formatProgress(downloaded,total)
                // 更新下载进度
                clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
                    .text = hint
            }

            override fun onSuccess(result: WallPaperBean) {
                // 关闭进度
                hideDownloadProgress()
                // The panel is hidden first either way. Applying is skipped if the activity was
                // destroyed during the download, and the file is checked again before applying.
                if (!isDestroyed) {
                    val filePath = WallPaperModuleHelper.getWallpaperFilePath(this@DecorateDetailActivity, wallPaper)
                    if (File(filePath).exists()) {
                        // 开始设壁纸
                        DecorateController.applyWallpaper(this@DecorateDetailActivity, wallPaper)
                        WallPaperModuleHelper.callBySetSuccessful(this@DecorateDetailActivity, SetSuccessScene.DECORATE_WALLPAPER, wallPaper, pageTag) { finish() }
                    }
                }
            }

            // A failure only hides the panel, with no retry or message here.
            override fun onFailure() {
                hideDownloadProgress()
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback when visible. It is null-safe because the player is created later in a
        // posted block.
        player?.play()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), elementPosition = StringDecoder.decode("")))
    }

    override fun onStop() {
        super.onStop()
        // Pauses playback while the screen is not visible.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player along with the activity; it is not created again.
        player?.stop()
        player?.release()
    }

    companion object {
        /**
         * Puts the from-detail flag and the bean into the extras that initPresenter reads back,
         * attaches the page tag, and launches the screen. Passing fromDetail as true turns off the
         * ad gate.
         */
        fun start(context: Context, bean: WallPaperBean, fromDetail: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), fromDetail)
            intent.putExtra(StringDecoder.decode(""), bean)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

}
