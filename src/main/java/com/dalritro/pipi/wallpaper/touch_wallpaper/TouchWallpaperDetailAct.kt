/*
 * Shows a touch-reactive wallpaper preview on an OpenGL ES 2.0 surface and lets the user set it as
 * the wallpaper. initPresenter reads the bean from the intent, initListeners loads it
 * asynchronously, and on success bindBean builds the GL view, wires the set button and picks which
 * guide to show. Touches on the surface are queued onto the GL thread, where the renderer follows
 * the finger and, on release, applies the preview. Setting either goes straight through
 * TouchWallpaperManager or, when ads are allowed and the preview isn't ready, through a gate that
 * can fall back to a rewarded ad. The EventBus subscription lasts from initPresenter to onDestroy,
 * and membership updates reset the preview through refreshState.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_touch_wallpaper_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListener3
import unnamed.AdLoadCallback
import unnamed.AdSlot2
import unnamed.AppStateManager as AppConfig
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.TouchWallpaperLoader
import unnamed.TouchWallpaperManager
import unnamed.UserInfoEvent

class TouchWallpaperDetailAct : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_BEAN = StringDecoder.decode("")
        @JvmField
        val KEY_LOTTIE_SHOWN = StringDecoder.decode("")
        @JvmField
        val EXTRA_FLAG = StringDecoder.decode("")
        /**
         * onActivityResult only runs the set-success flow for results carrying this request code.
         */
        const val REQUEST_CODE_SET_WALLPAPER = 300

        /**
         * checkMoreVisible defaults to false, so the "check more" button stays hidden unless the
         * caller asks for it; the page tag is stored on the intent through PageTagHelper.
         */
        fun start(context: Context, bean: TouchWallpaperBean, checkMoreVisible: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            PageTagHelper.putPageTag(intent, tag)
            intent.putExtra(StringDecoder.decode(""), bean)
            intent.putExtra(StringDecoder.decode(""), checkMoreVisible)
            context.startActivity(intent)
        }
    }

    var bean: TouchWallpaperBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * Counts onStart calls so the page event is re-reported only when the user comes back to this
     * screen. For example, the first start gives 1 and nothing is reported, because bindBean
     * reports after loading; returning from another screen gives 2 and a report.
     */
    private var startCount = 0
    private var checkMoreVisible = false
    /**
     * Lets the touch listener hide the Lottie guide on the first touch without changing the view
     * on every move event.
     */
    private var lottieShowing = false

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_detail
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        // The safe cast yields null when the extra is missing or of another type; initListeners
        // then loads nothing and no preview is ever built.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        checkMoreVisible = intent.getBooleanExtra(EXTRA_FLAG, false)
    }

    override fun initViews() {
        // 更多按钮：仅当启动参数要求时显示
        tvCheckMore.visibility = if (checkMoreVisible) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        super.initListeners()
        // bindBean runs only from onSuccess, so glSurfaceView and renderer stay null until loading
        // succeeds; the null checks in onResume, onPause and onDestroy depend on that.
        bean?.let { bean ->
            // 加载壁纸资源
            TouchWallpaperLoader(bean, object : PayCallback2<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(t: TouchWallpaperBean) {
                    // 资源加载完成，显示内容
                    Tag.logWithDefaultTag(StringDecoder.decode(""))
                    bindBean(t)
                }

                // Failure only shows a toast: no GL view is created and the set button keeps no
                // listener.
                override fun onFail(s: TouchWallpaperBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()
        }
    }

    override fun onStart() {
        // The increment comes before super.onStart so the count already includes this start when
        // it is checked.
        startCount++
        super.onStart()
        if (startCount > 1) {
            reportPageEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView has to be paused and resumed with the activity; the renderer check skips
        // this before bindBean has created the view.
        if (renderer != null) {
            glSurfaceView?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (renderer != null) {
            glSurfaceView?.onPause()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // Only a VIP value of 1 triggers a refresh; any other user info event is ignored.
        if (event.userInfo?.vip == 1) {
            refreshState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The renderer is released last, after the activity stops receiving events; it is skipped
        // when loading never succeeded.
        renderer?.release()
    }

    override fun bindBackButton() {
        super.bindBackButton()
        imgBack.setOnClickListener { finish() }

        // 查看更多 → 触屏壁纸列表
        tvCheckMore.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                previewTag = getPreviewTag(),
                wallpaperId = bean?.id ?: "",
                pageTag = pageTag.info,
                wallpaperTag = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else "")
            ))
            // The activity finishes after opening the list, so going back from the list does not
            // return here.
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    private fun bindBean(bean: TouchWallpaperBean) {
        initGlView(bean)

        // 设置按钮：可展示广告且预览未完成时走广告流程，否则直接设置
        tvSetWallpaper.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                state = StringDecoder.decode(if (renderer?.isPreviewReady() == true) "" else ""),
                action = StringDecoder.decode(""),
                wallpaperId = bean.id,
                pageTag = pageTag.info,
                wallpaperTag = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")
            ))

            // The ad flow runs only when ads may show and the preview is not already ready. For
            // example, canShowAd true with isPreviewReady false calls startSetWithAd, while
            // isPreviewReady true sets directly; a null renderer also counts as not ready.
            val needAd = AdManager.canShowAd() && renderer?.isPreviewReady() != true
            if (needAd) {
                startSetWithAd()
            } else {
                setWallpaperWithScene()
            }
        }

        // 可展示广告且非会员时，预览未完成则展示引导动画
        if (AdManager.canShowAd() && !AppConfig.hasAnyMembership()) {
            // The renderer was created by initGlView just above, so this compares a real readiness
            // value; == false picks only the not-ready case.
            if (renderer?.isPreviewReady() == false) {
                // 预览未完成：更新按钮文案，展示引导动画
                tvSetWallpaper.text = StringDecoder.decode("")
                renderer?.showGuide(rlGuideAnimContainer)
            } else {
                // 预览完成：展示 Lottie 引导并重置预览
                showLottieGuide()
                updateSetButton()
            }
        } else {
            // 不展示广告：展示 Lottie 引导并重置预览
            showLottieGuide()
            updateSetButton()
        }

        reportPageEvent()
    }

    /**
     * 初始化 GLSurface，显示预览效果
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView(bean: TouchWallpaperBean) {
        // The manager's preview bean is set before the renderer is constructed.
        TouchWallpaperManager.setPreviewBean(bean)

        glSurfaceView = GLSurfaceView(this)
        glSurfaceView!!.setEGLContextClientVersion(2)
        renderer = TouchWallpaperRenderer(this, TouchWallpaperRenderer.Type.PREVIEW)
        glSurfaceView!!.setRenderer(renderer)

        glContainer.removeView(glSurfaceView)
        glContainer.addView(glSurfaceView)

        // DOWN and MOVE feed the finger position to the renderer, UP applies the preview, and any
        // other action (such as CANCEL) is not consumed.
        glSurfaceView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (lottieShowing) {
                        lottieView.visibility = View.GONE
                        lottieShowing = false
                    }
                    // Coordinates are copied on the UI thread before queueing, because the
                    // MotionEvent must not be read later from the GL thread.
                    val x = event.x
                    val y = event.y
                    glSurfaceView!!.queueEvent {
                        renderer?.onTouchMove(x, y)
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // applyWallpaper runs on the GL thread through queueEvent, so its tracking
                    // call runs there as well.
                    glSurfaceView!!.queueEvent { applyWallpaper(bean) }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * 上报事件并应用预览
     */
    private fun applyWallpaper(bean: TouchWallpaperBean) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            page = StringDecoder.decode(""),
            module = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            previewTag = getPreviewTag(),
            wallpaperId = bean.id,
            pageTag = pageTag.info,
            wallpaperTag = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")
        ))
        renderer?.applyPreview()
    }

    private fun setWallpaperWithScene() {
        // The manager's completion callback ignores its argument and always starts the
        // TOUCH_WALLPAPER success flow for this bean and page tag.
        bean?.let { bean ->
            TouchWallpaperManager.setWallpaper(this, bean) { _ ->
                WallPaperModuleHelper.callBySetSuccessful(
                    this,
                    SetSuccessScene.TOUCH_WALLPAPER,
                    bean,
                    pageTag
                )
            }
        }
    }

    /**
     * 广告流程设置壁纸
     */
    private fun startSetWithAd() {
        // Returns early without a bean; the gate callbacks below read the bean again when they
        // run.
        if (bean == null) return
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 13
        WallPaperModuleHelper.gateSetWallpaper(
            this,
            eventHelper,
            object : PayCallback2<Int, Int> {
                // Success resets the preview and refreshes the button and guide through
                // refreshState.
                override fun onSuccess(t: Int) {
                    refreshState()
                }

                override fun onFail(s: Int) {
                    // A failed gate offers the rewarded ad only for beans whose execVipFeatures is
                    // not 1; otherwise nothing more happens.
                    if (bean?.execVipFeatures != 1) {
                        showRewardAd(bean!!)
                    }
                }
            }
        )
    }

    /**
     * 显示激励视频广告
     */
    private fun showRewardAd(bean: TouchWallpaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 14
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            eventHelper,
            object : AdLoadCallback {
                override fun onConfirm() {
                    // The progress bar is shown before the ad slot starts loading.
                    AppConfig.showProgressBar(StringDecoder.decode(""), 1)
                    AdSlot2.AdSlotBuilder(AdTag.AD_44035)
                        .skipChecks()
                        .listener(object : AdListener3() {
                            // Closing the ad refreshes the page, while a shown or failed ad
                            // refetches user info, which can trigger onMessageEvent if the user
                            // became VIP.
                            override fun onAdClosed(adSlot: AdSlot2) {
                                refreshState()
                            }

                            override fun onAdShown(adSlot: AdSlot2) {
                                AppConfig.fetchUserInfo()
                            }

                            override fun onAdFailed(adSlot: AdSlot2) {
                                AppConfig.fetchUserInfo()
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }

                            override fun onAdLoaded(adSlot: AdSlot2) {
                                // On the special channel, loading the reward ad also loads a
                                // second slot that auto-shows on whichever activity is on top.
                                if (AdManager.isSpecialChannel()) {
                                    AdSlot2.AdSlotBuilder(AdTag.AD_22020)
                                        .autoShow()
                                        .skipChecks()
                                        .build()
                                        .loadAd(ActivityUtils.getTopActivity())
                                }
                            }
                        })
                        .build()
                        .loadAd(this@TouchWallpaperDetailAct)
                }
            }
        )
    }

    /**
     * 刷新状态：重置预览、更新按钮、上报事件
     */
    private fun refreshState() {
        // Shared end point of the gate, rewarded-ad and membership paths: reset the preview, then
        // report the page event again.
        updateSetButton()
        reportPageEvent()
    }

    /**
     * 重置预览，更新设置按钮文案并展示 Lottie 引导
     */
    private fun updateSetButton() {
        // Resetting the preview first means isPreviewReady and getPreviewTag reflect the reset
        // state afterwards.
        renderer?.resetPreview()
        tvSetWallpaper?.text = StringDecoder.decode("")
        showLottieGuide()
    }

    /**
     * 展示 Lottie 引导动画，延时或触摸后隐藏
     */
    private fun showLottieGuide() {
        // When the manager's flag is set, the guide stays hidden and no hide is scheduled.
        if (TouchWallpaperManager.isFlagSet()) {
            lottieView?.visibility = View.GONE
            return
        }
        // 展示 Lottie：3.5 秒后自动隐藏
        lottieView?.visibility = View.VISIBLE
        lottieShowing = true
        // Records in SPUtils under KEY_LOTTIE_SHOWN that the guide has been shown.
        SPUtils.getInstance().put(KEY_LOTTIE_SHOWN, true)
        // The hide is posted to the view, so it runs on the main thread after 3.5 seconds even if
        // a touch already hid the guide; hiding again has no further effect.
        lottieView?.postDelayed(
            { hideLottieGuide() },
            3500L
        )
    }

    /**
     * Clears the flag together with visibility so the touch listener stops checking the guide.
     */
    private fun hideLottieGuide() {
        lottieView?.visibility = View.GONE
        lottieShowing = false
    }

    /**
     * 上报详情页展示事件
     */
    private fun reportPageEvent() {
        // Uses bean?.id with an empty fallback so the event is still sent when no bean was passed.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            page = StringDecoder.decode(""),
            module = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            previewTag = getPreviewTag(),
            wallpaperId = bean?.id ?: "",
            pageTag = pageTag.info,
            wallpaperTag = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else "")
        ))
    }

    /**
     * 获取预览渠道标记
     */
    private fun getPreviewTag(): String {
        // 不展示广告时不区分预览渠道
        if (!AdManager.canShowAd()) return ""
        // When ads are allowed, the tag depends on preview readiness, so calls made before and
        // after resetPreview can report different tags.
        return StringDecoder.decode(if (renderer?.isPreviewReady() == true) "" else "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Success is decided by whether the touch wallpaper is now in use, not by resultCode, so a
        // returning result counts only if the wallpaper was actually applied.
        if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
            if (TouchWallpaperManager.isTouchWallpaperInUse(this)) {
                WallPaperModuleHelper.callBySetSuccessful(
                    this,
                    SetSuccessScene.TOUCH_WALLPAPER,
                    bean,
                    pageTag
                )
            }
        }
    }
}
