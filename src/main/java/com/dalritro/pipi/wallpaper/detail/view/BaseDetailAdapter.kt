/*
 * Drives the action buttons on a wallpaper detail page: collecting, liking, setting as wallpaper,
 * downloading, charge animation, decorating and sharing, plus count labels, image loading and tag
 * chips. Most button handlers first send a tracking event and, for like, set, preview and
 * download, a report, then pass through an ad gate. That gate lets non-VIP users watch a video or
 * a confirmed rewarded ad before the real action runs. Setting wallpapers and charge animations
 * needs a local file, so missing files go through a shared download path that shows a progress
 * overlay on the activity and acts only if the same page is still on screen. Subclasses supply the
 * layout and can react to mode changes, page selection and detachment.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import unnamed.ActivityLifecycleTracker
import unnamed.AdContainer as AdRequestInfo
import unnamed.AdListener3 as AdRequestListener
import unnamed.AdSlot2 as AdSlot
import unnamed.AppStateManager as AppState
import unnamed.ChannelConfig
import unnamed.AdLoadCallback as ConfirmCallback
import unnamed.DecorateController
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.DownloadCallback
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader
import unnamed.PageTagHelper
import unnamed.PageType
import unnamed.ReportParams
import unnamed.ReportSender
import unnamed.ReportSource
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.WallPaperSaver
import java.io.File

/**
 * Base for detail-page adapters; wallpaperType 0 selects the dynamic (video) flows and 1 the
 * static (image) flows, and most branches below switch on this adapter-wide value rather than on
 * each item's own type.
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /**
     * Starts as COMMON and changes only through changeAdapterMode, which subclasses may override
     * to restyle rows.
     */
    var adapterMode: AdapterMode = AdapterMode.COMMON
    /**
     * Starts at construction time, so the first interval from getClickInterval measures from
     * adapter creation rather than from an earlier click.
     */
    var lastClickTime = System.currentTimeMillis()


    /**
     * The tracking event is sent before the login check, so taps by users without a profile are
     * tracked too.
     */
    fun onCollectClick(
        bean: WallPaperBean
    ) {
        //收藏
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category = DetailPresenter.category?.name.toString(),
                wallpaperId = bean.id.toString(),
                fromPage = fromPageInfo,
                pageType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
            )
        )

        // Without a user profile the login dialog opens instead, and it cannot be closed with the
        // back key; nothing is recorded in that case.
        if (AppState.hasUserProfile().not()) {
            DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(LoginDialog(activity))
                .show()
        } else {
            // The current collect state picks the call: an already collected item goes to
            // reportCountsEvent and an uncollected one to sendRecordEvent, both with 0 as the
            // action code (liking uses 1).
            if (bean.collectStatus) {
                WallPaperModuleHelper.reportCountsEvent(0, bean.id)
            } else {
                WallPaperModuleHelper.sendRecordEvent(
                    0,
                    bean.id
                )
            }
        }
    }

    /**
     * Same shape as onCollectClick, but it also sends a LIKE report before the login check, so the
     * report goes out even when the login dialog is shown.
     */
    fun onLikeClick(
        bean: WallPaperBean
    ) {

        //点赞
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category = DetailPresenter.category?.name.toString(),
                wallpaperId = bean.id.toString(),
                fromPage = fromPageInfo
            )
        )

        // The page type comes from the adapter's wallpaperType: 0 reports DYNAMIC and anything
        // else STATIC; category, first-day status and sex are added to the report.
        ReportSender.report(ReportParams(bean.id.toString(),
            if (wallpaperType == 0){
               PageType.DYNAMIC
            }else{
                PageType.STATIC
            }
            , ReportSource.LIKE).apply {
            setCategoryId(DetailPresenter.category?.id.toString())
            setFirstDayStatus(AppState.getFirstDayStatus().toString())
            setSex(AppState.getSex().toString())
        })

        if (AppState.hasUserProfile().not()) {
            DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(LoginDialog(activity))
                .show()
        } else {
            // An already liked item goes to reportCountsEvent and an unliked one to
            // sendRecordEvent, both with action code 1.
            if (bean.likeStatus) {
                WallPaperModuleHelper.reportCountsEvent(1, bean.id)
            } else {
                WallPaperModuleHelper.sendRecordEvent(
                    1,
                    bean.id
                )
            }
        }
    }

    /**
     * Picks between two icon sets: one channel gets the fingertip-prefixed collect icons, all
     * other channels the plain ones; have chooses the filled or empty variant.
     */
    fun setCollectIcon(view: ImageView, have: Boolean) {
        view.setImageResource(
            if (ChannelConfig.getChannel() == StringDecoder.decode("")) {
                if (have) {
                    R.mipmap.fingertip_ic_collect_yes
                } else {
                    R.mipmap.fingertip_ic_collect_no
                }
            } else {
                if (have) {
                    R.mipmap.ic_collect_yes
                } else {
                    R.mipmap.ic_collect_no
                }
            }
        )
    }

    fun setLikeIcon(view: ImageView, have: Boolean) {
        view.setImageResource(
            if (have) {
                R.mipmap.ic_like_yes
            } else {
                R.mipmap.ic_like_no
            }
        )
    }

    /**
     * Counts of 10000 and more are shown in units of ten thousand with two decimals and a decoded
     * suffix: 12345 becomes 1.2345, formatted as 1.23 plus the suffix; 9999 stays "9999".
     */
    fun setCountLabel(view: TextView, count: Int) {
        view.text = if (count >= 10000) {
            NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else {
            count.toString()
        }
    }

    /**
     * Tracks the tap and then opens the decorate detail screen for this item; the holder is not
     * used.
     */
    fun openDecorate(holder: BaseViewHolder, item: WallPaperBean) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            wallpaperId = item.id.toString(),
            fromPage = fromPageInfo
        ))
        DecorateDetailActivity.start(activity, item)
    }

    /**
     * Opens the multiclass wallpaper screen seeded with just this one item.
     */
    fun openMulticlassWallpaper(item: WallPaperBean) {
        MulticlassWallpaperAct.startSingleWallpaper(activity, item)
    }

    /**
     * Read once, on first use, from the activity's page tag, and reused in every later tracking
     * event; later changes to that tag are not picked up.
     */
    val fromPageInfo: String by lazy { PageTagHelper.getPageTag(activity).info }

    /**
     * Open so subclasses can restyle rows when the mode changes; overriders should keep the
     * assignment so adapterMode stays current.
     */
    open fun changeAdapterMode(adapterMode: AdapterMode) {
        this.adapterMode = adapterMode
    }

    /**
     * Empty hook that subclasses override to react when a page becomes the selected one.
     */
    open fun onPageSelected(position: Int) {}

    /**
     * Empty hook that subclasses override to release resources when the adapter is detached.
     */
    open fun onDetached() {}

    /**
     * 返回距上次调用的毫秒间隔并刷新记录时间；间隔不为正时返回 -1。
     */
    fun getClickInterval(): Long {
        val now = System.currentTimeMillis()
        // Example: lastClickTime 1000 and now 3500 give 2500, and the record moves to 3500; if the
        // clock has not advanced or went backwards, -1 is returned and the record stays put.
        var interval = now - lastClickTime
        if (interval > 0L) {
            lastClickTime = now
        } else {
            interval = -1L
        }
        return interval
    }

    /**
     * Entry point for the set-wallpaper button. It tracks with the time since the previous set
     * click, sends a SET report and then either gates the action behind a video or sets the
     * wallpaper at once; urgent changes only the action code passed to the gate and ad flows.
     */
    open fun onSetWallpaperClick(holder: BaseViewHolder, item: WallPaperBean, urgent: Boolean = false) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            category = DetailPresenter.category?.name.toString(),
            wallpaperId = item.id.toString(),
            mode = AppState.getSex(),
            fromPage = fromPageInfo,
            pageType = if (wallpaperType == 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            },
            duration = getClickInterval()
        ))

        // Calling getClickInterval while building the event above also resets the click clock, so
        // each set click measures from the one before.
        ReportSender.report(ReportParams(item.id.toString(),
            if (wallpaperType == 0) {
                PageType.DYNAMIC
            } else {
                PageType.STATIC
            }
            , ReportSource.SET).apply {
            setCategoryId(DetailPresenter.category?.id.toString())
            setFirstDayStatus(AppState.getFirstDayStatus().toString())
            setSex(AppState.getSex().toString())
        })

        // extraIds 含 0 时跳过看视频流程
        val adUnlock =
            (activity as? DetailActivity)?.extraIds?.contains(0) ?: false
        // The video gate runs only for users who may see ads and only when the hosting
        // DetailActivity has not marked this entry as unlocked; a host that is not a
        // DetailActivity, or has null extraIds, counts as not unlocked.
        if (canShowVideoAd() && !adUnlock) {
            // beanType is taken from the item's own wallpaperType, not the adapter's, and any
            // value besides 0 or 1 maps to NONE.
            item.beanType = when (item.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            // The gate reports through the callback: success sets the wallpaper directly, failure
            // falls back to the support-author dialog with a rewarded ad.
            WallPaperModuleHelper.gateSetWallpaper(
                activity,
                EventHelper().apply {
                    bean = item
                    // Urgent sets pass action code 7 and normal ones 0, matching the codes
                    // showAdForWallpaper uses.
                    actionType = if (urgent) {
                        7
                    } else {
                        0
                    }
                    // These two fields follow the adapter's wallpaperType; values other than 0 or
                    // 1 leave them as empty strings.
                    beanType = when (wallpaperType) {
                        0 -> {
                            StringDecoder.decode("")
                        }

                        1 -> {
                            StringDecoder.decode("")
                        }

                        else -> ""
                    }
                    fromPage = when (wallpaperType) {
                        0 -> {
                            StringDecoder.decode("")
                        }

                        1 -> {
                            StringDecoder.decode("")
                        }

                        else -> ""
                    }
                },
                object : PayCallback2<Int, Int> {
                    override fun onSuccess(result: Int) {
                        /**看视频成功设置壁纸*/
                        dispatchSetWallpaper(holder, item)
                    }

                    override fun onFail(result: Int) {
                        /**看视频失败*/
                        showAdForWallpaper(holder, item, urgent)
                    }
                })
        } else {
            /**不满足看视频条件*/
            dispatchSetWallpaper(holder, item)
        }
    }

    /**
     * 设置壁纸分发逻辑，根据不同的壁纸类型按以下方式进行处理：
     * 1. 动态壁纸：获取当前壁纸运行模式，单壁纸模式直接设置，轮巡模式显示弹窗让用户选择，其他情况不处理
     * 2. 静态壁纸：直接调用静态壁纸设置方法
     *
     * @param holder 适配器的ViewHolder对象
     * @param item 需要设置的壁纸数据对象
     */
    internal fun dispatchSetWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        // Any wallpaperType other than 0 or 1 does nothing here.
        when (wallpaperType) {
            0 -> {
                // In SINGLE mode the wallpaper is set at once; MULTICLASS asks the user first;
                // every other mode leaves the tap without effect.
                when (VideoWallpaperService.getWallpaperMode()) {
                    WallpaperMode.SINGLE -> {
                        setSingleWallpaper(item)
                    }

                    WallpaperMode.MULTICLASS -> {
                        // In the dialog callback, choice index 1 replaces the running wallpaper
                        // with this item, and any other index adds the item to the multiclass set
                        // instead; op is ignored.
                        DialogBuilder.Builder(context)
                            .asCustom(SetMultiWallpaperDialog(context) { op, index ->
                                if (index == 1) {
                                    setSingleWallpaper(item)
                                } else {
                                    MulticlassWallpaperSetHelper.addWallpaper(activity, item)
                                }
                            }).show()
                    }

                    else -> {}
                }
            }

            1 -> {
                WallPaperModuleHelper.showSetupStaticWallpaperDialog(activity, item)
            }
        }
    }

    /**
     * Sets the item only when its local file is already there; otherwise it downloads first with
     * type 0, and downloadAndSet then sets it once the file exists.
     */
    private fun setSingleWallpaper(item: WallPaperBean) {
        val wallpaperLocalFile = WallPaperModuleHelper.getWallpaperFilePath(activity, item)
        if (File(wallpaperLocalFile).exists()) {
            WallPaperModuleHelper.setWallpaperWithDetain(item, activity, 1, false)
        } else {
            downloadAndSet(item, 0)
        }
    }

    /**
     * True only when ads may show and the user has none of the three VIP levels; the guide check
     * is skipped on channel 288, so there the gate applies even while the guide would show.
     */
    private fun canShowVideoAd(): Boolean {
        return AdManager.canShowAd() && !AppState.hasBasicVip() && !AppState.hasStandardVip() && !AppState.hasSpecialVip()
                && (AppState.isChannelMatch(288) || !WallPaperModuleHelper.shouldShowGuide())
    }

    /**
     * 弹出支持作者弹窗，确认后加载激励视频广告，广告回调后设置壁纸。
     *
     * @param holder 视图持有者，用于展示广告视图
     * @param item 壁纸数据对象
     * @param urgent 为 true 时上报的 actionType 为 7，否则为 0
     */
    private fun showAdForWallpaper(holder: BaseViewHolder, item: WallPaperBean, urgent: Boolean) {
        // Unlike the gate, this EventHelper carries no beanType and takes fromPage from the
        // PageTag descriptions of the detail pages.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            bean = item
            actionType = if (urgent) 7 else 0
            fromPage = when (wallpaperType) {
                0 -> {
                    PageTag.DYNAMIC_DETAIL.des
                }

                1 -> {
                    PageTag.STATIC_DETAIL.des
                }

                else -> ""
            }
        }, object : ConfirmCallback {
            // Runs only when the user confirms the dialog; it records the action and then loads a
            // rewarded ad.
            override fun onConfirm() {
                //加载广告
                AppState.reportAction(StringDecoder.decode(""), 1)
                // The first slot argument differs between dynamic and static pages; skipChecks is
                // chained on the builder before the container and listener are added.
                AdSlot.AdSlotBuilder(
                    StringDecoder.decode(if (wallpaperType == 0) "" else ""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                ).skipChecks()
                    .adContainer(AdRequestInfo().apply {
                        // The ad is placed in this row's flDetailVideoAd frame, so the holder's
                        // view must contain that id.
                        setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    }).listener(object : AdRequestListener() {
                        // The wallpaper is set as soon as the ad reports loaded; this listener
                        // waits for no other ad event.
                        override fun onAdLoaded(slot: AdSlot) {
                            dispatchSetWallpaper(holder, item)
                        }
                    }).build().loadAd(activity)
            }
        })
    }

    /**
     * A null or empty URL is skipped, leaving whatever image the view already shows.
     */
    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(context).load(url).into(imageView)
        }
    }

    /**
     * Gives the same output as setCountLabel: counts of 10000 and more are shown in units of ten
     * thousand with two decimals and a suffix.
     */
    fun setCount(view: TextView, count: Int) {
        view.text = if (count >= 10000) {
            NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else count.toString()
    }

    /**
     * Loads only the first entry of imageGroup; a null or empty group, a null first entry or an
     * empty URL leaves the view unchanged, and the adapter's context is used for loading.
     */
    fun loadFirstImage(imageView: ImageView, item: WallPaperBean) {
        val imageGroup = item.imageGroup
        if (!imageGroup.isNullOrEmpty()) {
            val bigImageBean = imageGroup[0]
            val imageUrl = bigImageBean?.img_url
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.with(context).load(imageUrl).into(imageView)
            }
        }
    }

    /**
     * Tracks the tap and then opens the share dialog for this item and the adapter's wallpaper
     * type; the holder is not used.
     */
    fun showWallpaperPreview(holder: BaseViewHolder, item: WallPaperBean) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            wallpaperId = item.id.toString()
        ))
        WallPaperModuleHelper.showShareDialog(activity, item, wallpaperType)
    }

    /**
     * 1.下载按钮点击
     *
     * @param holder
     * @param item
     */
    fun onSetPreviewClick(holder: BaseViewHolder, item: WallPaperBean) {
        // Same tracking shape as the set click but without a duration, so the preview/download
        // button leaves the click clock untouched.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            category = DetailPresenter.category?.name.toString(),
            wallpaperId = item.id.toString(),
            mode = AppState.getSex(),
            fromPage = fromPageInfo,
            pageType = if (wallpaperType == 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        ))

        // Sends a PREVIEW report with the same category, first-day and sex fields as the set flow.
        ReportSender.report(ReportParams(item.id.toString(),
            if (wallpaperType == 0) {
                PageType.DYNAMIC
            } else {
                PageType.STATIC
            }
            , ReportSource.PREVIEW).apply {
            setCategoryId(DetailPresenter.category?.id.toString())
            setFirstDayStatus(AppState.getFirstDayStatus().toString())
            setSex(AppState.getSex().toString())
        })

        /**
         * 下载图片：
         * 1.广告限制，非广告限制，直接下载
         */
        if (canShowVideoAd()) {
            // Unlike onSetWallpaperClick there is no extraIds unlock check here, so only
            // canShowVideoAd decides whether the gate runs.
            item.beanType = when (item.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            WallPaperModuleHelper.gateSetWallpaper(
                activity,
                EventHelper().apply {
                    bean = item
                    // Action code 1 marks the download flow in the gate and in showAdThenDownload.
                    actionType = 1
                    beanType = when (wallpaperType) {
                        0 -> {
                            StringDecoder.decode("")
                        }

                        1 -> {
                            StringDecoder.decode("")
                        }

                        else -> ""
                    }
                    fromPage = when (wallpaperType) {
                        0 -> {
                            StringDecoder.decode("")
                        }

                        1 -> {
                            StringDecoder.decode("")
                        }

                        else -> ""
                    }
                },
                object : PayCallback2<Int, Int> {
                    // After a successful gate the storage permission is checked before any
                    // download starts.
                    override fun onSuccess(result: Int) {
                        /**看视频成功后下载*/
                        requestStoragePermission(holder, item)
                    }

                    // When the video fails, the user is offered a rewarded ad that then downloads
                    // directly.
                    override fun onFail(result: Int) {
                        /**看视频失败*/
                        showAdThenDownload(holder, item)
                    }
                })
        } else {
            // Users who are not gated still pass the storage permission check before downloading.
            requestStoragePermission(holder, item)
        }
    }

    /**
     * Entry point for the charge-animation button: tracks, then gates behind the interstitial
     * conditions with action code 2 and, once through, asks for the overlay permission.
     */
    fun onChargeClick(holder: BaseViewHolder, item: WallPaperBean) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            category = DetailPresenter.category?.name.toString(),
            wallpaperId = item.id.toString(),
            mode = AppState.getSex(),
            fromPage = fromPageInfo
        ))

        // canShowInterstitialAd has no channel exception, so while the guide would show the charge
        // flow always skips the gate.
        if (canShowInterstitialAd()) {
            item.beanType = when (item.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            WallPaperModuleHelper.gateSetWallpaper(
                activity,
                EventHelper().apply {
                    bean = item
                    actionType = 2
                    beanType = when (wallpaperType) {
                        0 -> {
                            StringDecoder.decode("")
                        }

                        1 -> {
                            StringDecoder.decode("")
                        }

                        else -> ""
                    }
                    fromPage = when (wallpaperType) {
                        0 -> {
                            StringDecoder.decode("")
                        }

                        1 -> {
                            StringDecoder.decode("")
                        }

                        else -> ""
                    }
                },
                object : PayCallback2<Int, Int> {
                    // Gate success leads into the overlay permission check, which sets the charge
                    // animation once it is granted.
                    override fun onSuccess(result: Int) {
                        requestOverlayPermission(holder, item)
                    }

                    // On gate failure the support-author dialog offers a rewarded ad, which leads
                    // to the same permission check.
                    override fun onFail(result: Int) {
                        showAdThenSetCharge(holder, item)
                    }
                })
        } else {
            requestOverlayPermission(holder, item)
        }
    }

    /**
     * 充电动画需要悬浮窗权限，未授权时先弹窗申请。
     */
    internal fun requestOverlayPermission(holder: BaseViewHolder, item: WallPaperBean) {
        // Before Android M, apps hold the draw-over-apps permission from install, so the charge
        // animation is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                setChargeWallpaper(item)
            } else {
                // Asks through an explanatory dialog first, and only on confirmation sends the
                // user to the system overlay request.
                DialogBuilder.Builder(activity).asCustom(
                    RequestFloatPermissionDialog(activity, object : RequestFloatPermissionDialog.FloatPermissionCallback {
                        override fun onPermissionConfirmed() {
                            // Called right before the system permission request, which takes the
                            // user away from the app.
                            ActivityLifecycleTracker.markAdPending()
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    setChargeWallpaper(item)
                                }

                                override fun onDenied() {
                                }
                            })
                        }
                    })
                ).show()
            }
        } else {
            setChargeWallpaper(item)
        }
    }

    /**
     * The charge animation is enabled only from an existing local file; otherwise a type-1
     * download runs first and enables it when done.
     */
    internal fun setChargeWallpaper(item: WallPaperBean) {
        val wallpaperLocalFile = WallPaperModuleHelper.getWallpaperFilePath(activity, item)
        // On success the shared success handler is told the scene was CHARGE_ANIM, together with
        // the activity's current page tag.
        if (File(wallpaperLocalFile).exists()) {
            ChargeManager.enable(activity, item)
            WallPaperModuleHelper.callBySetSuccessful(
                activity, SetSuccessScene.CHARGE_ANIM, item,
                PageTagHelper.getPageTag(activity)
            )
        } else {
            downloadAndSet(item, 1)
        }
    }

    /**
     * Charge counterpart of showAdForWallpaper: action code 2, and after the rewarded ad loads it
     * goes back through the overlay permission check.
     */
    private fun showAdThenSetCharge(holder: BaseViewHolder, item: WallPaperBean) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            bean = item
            actionType = 2
            fromPage = when (wallpaperType) {
                0 -> {
                    PageTag.DYNAMIC_DETAIL.des
                }

                1 -> {
                    PageTag.STATIC_DETAIL.des
                }

                else -> ""
            }
        }, object : ConfirmCallback {
            // Unlike the wallpaper and download flows, the first slot argument here does not
            // depend on wallpaperType.
            override fun onConfirm() {
                //加载广告
                AppState.reportAction(StringDecoder.decode(""), 1)
                AdSlot.AdSlotBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                ).skipChecks()
                    .adContainer(AdRequestInfo().apply {
                        setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    }).listener(object : AdRequestListener() {
                        override fun onAdLoaded(slot: AdSlot) {
                            requestOverlayPermission(holder, item)
                        }
                    }).build().loadAd(activity)
            }
        })
    }

    /**
     * Storage access is needed before saving; if the two permissions are already held the download
     * runs at once.
     */
    internal fun requestStoragePermission(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        if (!PermissionUtils.isGranted(
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        ) {
            // A hint dialog is shown while the system request is pending and is dismissed on
            // either outcome.
            PermissionHintDialog.show(context, StringDecoder.decode(""))
            PermissionUtils.permission(
                StringDecoder.decode(""), StringDecoder.decode("")
            ).callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    executeDownload(item, holder)
                }

                // On denial, a dialog offers a way to the app's system settings page so the
                // permission can be granted there.
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    DialogBuilder.Builder(activity).asCustom(
                        RequestPermissionDialog(activity)
                            .withDialogCallBack { PermissionUtils.launchAppDetailsSettings() }
                    ).show()
                }
            }).request()
        } else {
            executeDownload(item, holder)
        }
    }

    /**
     * One callback serves both download kinds: completion and error hide the overlay on the main
     * thread, and progress writes a percentage into the overlay text.
     */
    private fun executeDownload(item: WallPaperBean, holder: BaseViewHolder) {
        //执行下载
        val downloadCallback = object : WallPaperSaver.DownloadCallback {
            override fun onComplete() {
                runOnMainThread {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                runOnMainThread {
                    hideDownloadProgress()
                }
            }

            // Looks up the progress text on the activity each time, so the activity layout must
            // contain clDetailDownloadProgress with tvDownloadProgress inside it.
            override fun onProgress(progress: Int, total: Int) {
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text =
                    formatProgress(progress, total)
            }
        }
        // Type 0 saves the video wallpaper and type 1 downloads the image; other types start no
        // download.
        when (wallpaperType) {
            0 -> downloadDynamic(holder, item, downloadCallback)
            1 -> downloadStatic(holder, item, downloadCallback)
        }
    }

    /**
     * The overlay is shown with hint type 1 before the existence check, so a file that already
     * exists still shows a brief flash before the toast and hide.
     */
    private fun downloadDynamic(
        holder: BaseViewHolder,
        item: WallPaperBean,
        downloadCallback: WallPaperSaver.DownloadCallback
    ) {
        // The saved-file prefix is the item id followed by a decoded suffix; checkExists is asked
        // with kind 0 for dynamic files.
        val prefixName = item.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        // An existing file is not downloaded again; the user gets a toast and the overlay is
        // hidden on the main thread.
        if (WallPaperSaver.checkExists(activity, prefixName, 0)) {
            runOnMainThread {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallPaperSaver.saveWallpaper(activity, item, downloadCallback)
        }
    }

    /**
     * Static counterpart of downloadDynamic: same prefix scheme with its own suffix, existence
     * kind 1, and downloadWallpaperImage for the actual save.
     */
    private fun downloadStatic(
        holder: BaseViewHolder,
        item: WallPaperBean,
        downloadCallback: WallPaperSaver.DownloadCallback
    ) {
        val prefixName = item.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallPaperSaver.checkExists(activity, prefixName, 1)) {
            runOnMainThread {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallPaperSaver.downloadWallpaperImage(
                activity,
                item,
                downloadCallback
            )
        }
    }


    /**
     * Type 0, the default used by downloadAndSet, and type 1, used by the save downloads, pick
     * different hint texts; other values leave the hint empty.
     */
    private fun showDownloadProgress(type: Int = 0) {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.VISIBLE
        // Clears the percentage left from a previous download so the new one starts blank.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = when (type) {
            0 -> {
                StringDecoder.decode("")
            }

            1 -> {
                StringDecoder.decode("")
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Hides the overlay and clears both texts so the next showDownloadProgress starts from a clean
     * state.
     */
    internal fun hideDownloadProgress() {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.GONE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * Same VIP and ad checks as canShowVideoAd but without the channel exception, so any pending
     * guide turns the gate off.
     */
    private fun canShowInterstitialAd(): Boolean {
        return AdManager.canShowAd() && !AppState.hasBasicVip() && !AppState.hasStandardVip() && !AppState.hasSpecialVip()
                && !WallPaperModuleHelper.shouldShowGuide()
    }

    /**
     * Download counterpart of showAdForWallpaper with action code 1; once the rewarded ad loads it
     * downloads directly.
     */
    private fun showAdThenDownload(holder: BaseViewHolder, item: WallPaperBean) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            bean = item
            actionType = 1
            fromPage = when (wallpaperType) {
                0 -> {
                    PageTag.DYNAMIC_DETAIL.des
                }

                1 -> {
                    PageTag.STATIC_DETAIL.des
                }

                else -> ""
            }
        }, object : ConfirmCallback {
            override fun onConfirm() {
                //加载广告
                AppState.reportAction(StringDecoder.decode(""), 1)
                AdSlot.AdSlotBuilder(
                    StringDecoder.decode(if (wallpaperType == 0) "" else ""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                ).skipChecks()
                    .adContainer(AdRequestInfo().apply {
                        setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    }).listener(object : AdRequestListener() {
                        override fun onAdLoaded(slot: AdSlot) {
                            // The storage permission is not checked again on this path; the
                            // download starts as soon as the ad loads.
                            executeDownload(item, holder)
                        }
                    }).build().loadAd(activity)
            }
        })
    }

    /**
     * Turns bytes into a whole percentage: 50 of 200 gives 0.25, formatted to "0.25", times 100
     * gives 25, shown as "25%".
     */
    private fun formatProgress(progress: Int, total: Int): String {
        val percent = progress.toFloat() / total
        // Any exception while formatting or parsing the number yields an empty label instead of
        // crashing the progress update.
        return try {
            "${(NumberUtils.format(percent, 2).toFloat() * 100).toInt()}%"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * @param type 0-设为壁纸，1-充电动画，2-装扮
     */
    private fun downloadAndSet(item: WallPaperBean, type: Int) {
        // Uses hint type 0, so this overlay reads differently from the one for saving to storage.
        showDownloadProgress()
        DownloadHelper.download(activity, item, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(progress: Int, total: Int) {
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text =
                    formatProgress(progress, total)
            }

            // Runs once the file is downloaded; it hides the overlay and then acts only if the
            // user still sees the same wallpaper.
            override fun onSuccess(any: WallPaperBean) {
                any.also {
                    hideDownloadProgress()
                    // The current page is taken as the first completely visible item, which
                    // requires the attached RecyclerView to use a LinearLayoutManager.
                    val currentPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    val currentBean = data[currentPosition]
                    // Matching ids means the user has not scrolled to another wallpaper during the
                    // download, and the destroyed check keeps a closed activity from being set up.
                    if (it.id == currentBean.id && activity.isDestroyed.not()) {
                        //壁纸下载成功，执行对应的设置需求
                        val wallpaperLocalFile =
                            WallPaperModuleHelper.getWallpaperFilePath(
                                activity, it
                            )
                        // The file is checked again before use; if it is still missing, nothing is
                        // set and no message is shown.
                        if (File(wallpaperLocalFile).exists()) {
                            // Type 0 sets the wallpaper, 1 enables the charge animation and 2
                            // applies a decoration, and the last two report success with their own
                            // scene; other values do nothing.
                            when (type) {
                                0 -> WallPaperModuleHelper.setWallpaperWithDetain(
                                    it, activity, 1, false
                                )

                                1 -> {
                                    ChargeManager.enable(activity, it)
                                    WallPaperModuleHelper.callBySetSuccessful(
                                        activity, SetSuccessScene.CHARGE_ANIM, it,
                                        PageTagHelper.getPageTag(activity)
                                    )
                                }

                                2 -> {
                                    DecorateController.applyWallpaper(activity, it)
                                    WallPaperModuleHelper.callBySetSuccessful(
                                        activity, SetSuccessScene.DECORATE_WALLPAPER, it,
                                        PageTagHelper.getPageTag(activity)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // A failed download only hides the overlay.
            override fun onFailure() {
                hideDownloadProgress()
            }
        })
    }

    /**
     * The tag list starts INVISIBLE and becomes visible only when parsing yields tags, so a null
     * or unparsable string keeps it hidden.
     */
    fun showTags(tagsView: RecyclerView, dataContent: String?) {
        tagsView.visibility = View.INVISIBLE
        if (dataContent != null) {
            // Two decoded tokens are removed from the raw string before it is split into tags.
            val content = dataContent.replace(StringDecoder.decode(""), "")
                .replace(StringDecoder.decode(""), "")
            // Each split piece loses its first and last character, so a five-character piece keeps
            // its middle three; a piece shorter than two characters throws, the catch swallows it
            // and the list stays hidden.
            try {
                //获取标签
                content.split(StringDecoder.decode(""))
                    .mapTo(ArrayList<String>()) { it.substring(1, it.length - 1) }.apply {
                        if (size > 0) {
                            tagsView.visibility = View.VISIBLE
                            val tagAdapter = TagAdapter()
                            // Tags are laid out as chips in rows that wrap and start from the left
                            // edge.
                            tagsView.layoutManager = FlexboxLayoutManager(activity).apply {
                                this.flexDirection = FlexDirection.ROW
                                this.flexWrap = FlexWrap.WRAP
                                this.justifyContent = JustifyContent.FLEX_START
                            }
                            tagsView.adapter = tagAdapter
                            tagAdapter.setNewData(this)
                        }
                    }
            } catch (e: Exception) {
            }
        }
    }
}
