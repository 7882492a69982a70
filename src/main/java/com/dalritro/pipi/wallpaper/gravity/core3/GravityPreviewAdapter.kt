/*
 * Lists gravity wallpaper items as preview rows and, for the selected row, downloads the item's
 * resources and then swaps a live GLSurfaceView4D preview into it. selectPosition stores the index
 * and starts the download. A success callback for the still-selected item enables the set button,
 * hides the progress overlay and rebuilds the preview through releasePreview and a posted
 * showPreview. Tapping the set button may first pass through PermissionHelper, then
 * performSetWallpaper either calls applyWallpaper directly or first runs a gate dialog, with a
 * motivational ad dialog as the fallback. setActivity must be called before any click, dialog, ad
 * or settings request needs the activity.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdListener3
import unnamed.AdSlot2 as AdSlot
import unnamed.AppStateManager as AppState
import unnamed.BeanJsonBuilder
import unnamed.AdLoadCallback as ConfirmCallback
import unnamed.LoadCallback2
import unnamed.EventTracker
import unnamed.GravityWallPaperDownloader
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.PageType
import unnamed.RenderFactory
import unnamed.ReportParams
import unnamed.ReportSender
import unnamed.ReportSource
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.SystemSettingHelper

class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview),
    LoadMoreAdapter {
    /**
     * Set through setActivity; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * Holders are keyed by the layout position they were last bound at in convert, and later steps
     * find the selected row through this map.
     */
    private val viewHolders = HashMap<Int, BaseViewHolder>()
    /**
     * Static background image of the row that currently shows the live preview; showPreview fades
     * it out and releasePreview makes it visible again before switching rows.
     */
    private var backgroundView: ImageView? = null
    /**
     * Current live surface; releasePreview and destroyPreview release it before clearing the
     * reference.
     */
    private var previewSurface: GLSurfaceView4D? = null
    /**
     * -1 means nothing has been selected yet; releasePreview then only tears down and builds no
     * new preview.
     */
    private var selectedPosition = -1
    private var previewContainer: FrameLayout? = null
    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // The holder is registered before binding so click handlers and download callbacks can
        // reach the row by its position.
        viewHolders[holder.layoutPosition] = holder
        bindItem(holder, item)
    }

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewContainer(container: FrameLayout) {
        previewContainer = container
    }

    /**
     * Logs and reports the selection, then stores the index before showing the progress overlay
     * and downloading, because the download callbacks compare their id against the item at this
     * index.
     */
    fun selectPosition(position: Int) {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                activityPage = StringDecoder.decode(""),
                fragmentPage = StringDecoder.decode(""),
                popupModel = StringDecoder.decode(""),
                launchInfo = GravityPreviewActivity.launcher.get().info
            )
        )

        val entity = data[position]

        ReportSender.report(ReportParams(entity.id.toString(), PageType.value(), ReportSource.previewValue()).apply {
            setFirstDayStatus(AppState.getFirstDayStatus().toString())
            setSex(AppState.getSex().toString())
        })

        selectedPosition = position
        Tag.logWithDefaultTag(StringDecoder.decode("") + selectedPosition)

        // Looks up the row through the holder map; if no holder was bound at this position, the
        // not-null assertion throws.
        val holder = viewHolders[selectedPosition]!!
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE

        startDownload()
    }

    /**
     * Sets the VIP badge, the preview image and the set button background, and attaches the click
     * handler that leads to performSetWallpaper.
     */
    private fun bindItem(holder: BaseViewHolder, item: GravityBean) {
        // Only the value 1 shows the badge; any other value hides it, which also resets a recycled
        // row.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))

        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setBackgroundResource(
            if (AppState.isAdFree()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)

        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // A tap on the same view within 1000 ms of the previous valid tap is dropped, so a
            // double tap cannot start the set flow twice.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    activityPage = StringDecoder.decode(""),
                    fragmentPage = StringDecoder.decode(""),
                    popupPage = StringDecoder.decode(""),
                    popupModel = StringDecoder.decode(""),
                    contentId = item.id.toString(),
                    gender = AppState.getSex(),
                    launchInfo = GravityPreviewActivity.launcher.get().info
                )
            )
            // Outside the premium channel the wallpaper is set at once; inside it,
            // PermissionHelper must grant first, and a denial only shows a toast.
            if (!AppState.isPremiumChannel()) {
                performSetWallpaper(item)
                return@setOnClickListener
            }
            PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    performSetWallpaper(item)
                }
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    /**
     * Each callback checks its id against the currently selected item. For example, if position 2
     * is selected and then position 5 before item 2 finishes, item 2's success carries an id that
     * differs from item 5's, so it returns early and only item 5's success builds a preview.
     */
    private fun startDownload() {
        val downloader = GravityWallPaperDownloader(object : LoadCallback2 {
            override fun onFailure(id: Int) {
                // The progress bar is dismissed for every failure, even for an item that is no
                // longer selected; the toast appears only for the selected one.
                AppState.dismissProgressBar()
                if (getItem(selectedPosition).id != id) {
                    return
                }
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(id: Int) {
                // Results for an item that is no longer selected are ignored
                if (getItem(selectedPosition).id != id) {
                    return
                }
                AppState.dismissProgressBar()
                // Enabling the set button and hiding the overlay for the selected row marks its
                // resources as ready.
                viewHolders[selectedPosition]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled = true
                viewHolders[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                // Moves the live preview onto the row whose download just finished.
                releasePreview()
            }
        })
        downloader.startDownload(getItem(selectedPosition))
    }

    /**
     * Builds info and source JSON from the selected bean, creates the theme list and render
     * objects from that JSON and the cache root path, and places a new GLSurfaceView4D that fills
     * the row's previewView container.
     */
    private fun showPreview(adapter: GravityPreviewAdapter) {
        val parser = BeanJsonBuilder(adapter.getItem(adapter.selectedPosition))
        val listObject =
            ThemesListObject(WallPaperModuleHelper.getCacheRootPath(), parser.buildInfoJson())
        val renderObject = RenderObject(parser.buildSourceJson())
        adapter.previewSurface = GLSurfaceView4D(adapter.context, listObject, RenderFactory.createRenderer(renderObject, listObject))
        val holder = adapter.viewHolders[adapter.selectedPosition]!!
        val container = holder.itemView.findViewById<FrameLayout>(R.id.previewView)
        // Clearing the container first leaves only the new surface in it, even when the row
        // already held one.
        container.removeAllViews()
        container.addView(adapter.previewSurface, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Fades out the static background over 1200 ms so the live surface underneath shows; this
        // relies on releasePreview having set backgroundView first.
        AnimationUtils.setAnimationState(adapter.backgroundView!!, AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
    }

    /**
     * When system settings are already granted, reports a successful set and stores both JSON
     * strings in SPUtils. In either case it then calls requestSettings with request code 200 and a
     * callback carrying the JSON and the cache root path.
     */
    private fun applyWallpaper() {
        val parser = BeanJsonBuilder(getItem(selectedPosition))
        if (SystemSettingHelper.isSettingsGranted(context)) {
            WallPaperModuleHelper.callBySetSuccessful(
                activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                activity.pageTag
            )
            SPUtils.getInstance().put(StringDecoder.decode(""), parser.buildInfoJson().toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), parser.buildSourceJson().toString())
        }
        SystemSettingHelper.requestSettings(
            activity,
            200,
            SystemSettingHelper.SettingCallback(
                parser.buildInfoJson(),
                parser.buildSourceJson(),
                WallPaperModuleHelper.getCacheRootPath()
            )
        )
    }

    /**
     * Tears down the old surface and restores the old row's background. If a row is selected, it
     * points backgroundView at that row and posts showPreview to the view's message queue, so the
     * preview is built after this call returns.
     */
    private fun releasePreview() {
        previewSurface?.releaseSurface()
        previewSurface = null
        // This must run before backgroundView is reassigned, or the previous row would keep its
        // hidden background after its surface is gone.
        backgroundView?.visibility = View.VISIBLE
        if (selectedPosition != -1) {
            val holder = viewHolders[selectedPosition]!!
            backgroundView = holder.itemView.findViewById(R.id.previewBackground)
            backgroundView!!.post { showPreview(this) }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    activityPage = StringDecoder.decode(""),
                    fragmentPage = StringDecoder.decode(""),
                    popupPage = StringDecoder.decode(""),
                    popupModel = StringDecoder.decode(""),
                    contentId = getItem(selectedPosition)?.id.toString(),
                    gender = AppState.getSex(),
                    launchInfo = GravityPreviewActivity.launcher.get().info
                )
            )
        }
    }

    /**
     * Releases the surface without building a new one; selectedPosition and backgroundView are
     * left as they were.
     */
    fun destroyPreview() {
        previewSurface?.releaseSurface()
        previewSurface = null
    }

    /**
     * Shows a support dialog for the selected bean. On confirm it loads a motivational ad with
     * checks skipped; only closing the ad leads to applyWallpaper, while a failed ad only logs an
     * event.
     */
    private fun showMotivationalAd() {
        val entity = getItem(selectedPosition)

        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            bean = entity
            actionType = 4
            fromPage = StringDecoder.decode("")
        }, object : ConfirmCallback {
            override fun onConfirm() {
                // This progress bar covers ad loading and is dismissed once the ad is shown or
                // finished.
                AppState.showProgressBar(StringDecoder.decode(""), 1)
                AdSlot.AdSlotBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                )
                    .skipChecks()
                    .listener(object : AdListener3() {
                        override fun onAdShown(adSlot: AdSlot) {
                            AppState.dismissProgressBar()
                        }
                        override fun onAdFinished(adSlot: AdSlot) {
                            AppState.dismissProgressBar()
                        }
                        override fun onAdClosed(adSlot: AdSlot) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    activityPage = StringDecoder.decode(""),
                                    fragmentPage = StringDecoder.decode(""),
                                    popupPage = StringDecoder.decode(""),
                                    popupModel = StringDecoder.decode(""),
                                    uiModel = StringDecoder.decode("")
                                )
                            )
                            applyWallpaper()
                        }
                        override fun onAdFailed(adSlot: AdSlot) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    activityPage = StringDecoder.decode(""),
                                    fragmentPage = StringDecoder.decode(""),
                                    popupModel = StringDecoder.decode(""),
                                    uiModel = StringDecoder.decode("")
                                )
                            )
                        }
                    }).build().loadAd(activity)
            }
        })

    }

    /**
     * Reports the set action with ReportSource.value(), unlike the previewValue used in
     * selectPosition, then runs the gate first only when shouldShowAd is true.
     */
    private fun performSetWallpaper(bean: GravityBean) {
        ReportSender.report(ReportParams(bean.id.toString(), PageType.value(), ReportSource.value()).apply {
            setFirstDayStatus(AppState.getFirstDayStatus().toString())
            setSex(AppState.getSex().toString())
        })

        if (shouldShowAd()) {
            WallPaperModuleHelper.gateSetWallpaper(activity, EventHelper().apply {
                this.bean  = bean
                this.actionType = 4
                this.beanType = StringDecoder.decode("")
                this.fromPage = StringDecoder.decode("")},
                object : PayCallback2<Int, Int> {
                    // Passing the gate applies the wallpaper directly.
                    override fun onSuccess(result: Int) {
                        applyWallpaper()
                    }

                    // Failing the gate falls back to the motivational ad dialog rather than ending
                    // the flow.
                    override fun onFail(result: Int) {
                        showMotivationalAd()
                    }
                }
            )

        } else {
            applyWallpaper()
        }
    }

    /**
     * True only when AdManager allows ads, the user holds none of the three VIP levels, and either
     * the channel matches 288 or the guide is not due. For example, with ads allowed, no VIP, a
     * channel other than 288 and the guide due, the result is false, so applyWallpaper runs
     * without the gate.
     */
    private fun shouldShowAd(): Boolean {
        with(AppState) {
            return AdManager.canShowAd() &&
                    !hasBasicVip() &&
                    !hasStandardVip() &&
                    !hasSpecialVip() &&
                    (isChannelMatch(288) || !WallPaperModuleHelper.shouldShowGuide())
        }
    }
}
