/*
 * Builds a live magic wallpaper from the user's picture. The picture is loaded from the wallpaper
 * parameters' path and saved into the theme cache, then a magic bean is fetched and its materials
 * are downloaded. When the download succeeds, an OpenGL ES 2 surface and renderer replace the
 * static preview, touches are queued to the renderer on the GL thread, and an animator runs the
 * bean's element group. A failed download dismisses the progress bar and shows a toast. Quota
 * checks decide whether a success dialog appears, and ad-show events may load an interstitial at a
 * configured probability.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdContainer
import unnamed.AdShowEvent
import unnamed.AdSlot2
import unnamed.AppStateManager as AppState
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.ElementAnimator
import unnamed.LoadCallback2
import unnamed.MagicBeanView
import unnamed.MagicDownloadTask
import unnamed.MagicRenderer
import unnamed.MagicWallpaperHelper
import unnamed.PrefsHolder
import unnamed.QuotaManager
import unnamed.StringDecoder

/**
 * Serves both as the magic bean view that HomePresenter reports to and as the load callback of
 * MagicDownloadTask. Its onSuccess and onFailure switch to the UI thread before touching views.
 */
class MakeMagicActivity : MakeBaseActivity(), MagicBeanView, LoadCallback2 {
    /**
     * Created fresh in initGlSurface and null until the download succeeds, so touch handling and
     * setupElementAnimator depend on that step running first.
     */
    private var glSurfaceView: GLSurfaceView? = null

    private var magicBean: MagicBean? = null

    private var elementAnimator: ElementAnimator? = null

    /**
     * Reached from the GL thread through queueEvent in the touch helpers, not from the UI thread.
     */
    private var magicRenderer: MagicRenderer? = null

    /**
     * Loaded in initPresenter; while it is null, saveSourceBitmap returns early and
     * submitWallpaper skips the submit.
     */
    private var sourceBitmap: Bitmap? = null

    private val pathPrefix = WallPaperModuleHelper.getThemeCachePath()

    private var homePresenter = HomePresenter(this)

    private var makePresenter = MagicDownloadTask(this)

    override val makeType: Int get() {
        return 3
    }


    override fun startDownload() {
        // Expects magicBean to have been set by onMagicBeanLoaded, because the dialog call
        // dereferences it with !!.
        QuotaManager.checkQuota(this@MakeMagicActivity)
        MagicWallpaperHelper.showSetSuccessDialog(this@MakeMagicActivity, magicBean!!)
    }

    override fun submitWallpaper() {
        if (sourceBitmap != null && magicBean != null) {
            getWallpaperParams()?.apply {
                // Points the params path at a file under the cache folder, keyed by the params id,
                // before the base class submits.
                path = pathPrefix + getWallpaperParams()?.id + StringDecoder.decode("")
            }

            super.submitWallpaper()
        }
    }

    override fun findCachedView(viewId: Int): View? {
        // Checks the cache first and falls back to findViewById. Only non-null views are stored,
        // so an id that is missing now is looked up again on the next call.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun initViews() {
        super.initViews()
        // Shows the picture as a static preview until initGlSurface fades it out.
        findViewById<ImageView>(R.id.makeMagicImage).setImageBitmap(sourceBitmap)
    }

    override val category: String get() {
        return StringDecoder.decode("")
    }

    override val filePrefix: String get() {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override val maxSize: Long get() {
        // 10 * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB.
        return 10 * 1024 * 1024
    }

    override val sourceName: String get() {
        return StringDecoder.decode("")
    }

    override val savePath: String get() {
        return StringDecoder.decode("")
    }

    override val taskId: String get() {
        return StringDecoder.decode("")
    }

    override fun onFailure(id: Int) {
        // Shares its toast helper with the null-bean path in onMagicBeanLoaded, which calls
        // onFailure(0) directly.
        runOnUiThread {
            showTouchUpToast(this@MakeMagicActivity)
        }
    }

    override fun onSuccess(id: Int) {
        runOnUiThread {
            initGlSurfaceOnUi(this@MakeMagicActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request code 300 with quota left, one unit is used up and the success dialog opens;
        // back presses cannot dismiss it.
        if (requestCode == 300) {
            if (QuotaManager.hasQuota(this)) {
                QuotaManager.consumeQuota()
                DialogBuilder.Builder(this)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        MakeWallpaperSetUpDialog(
                            this,
                            SetUpDialogType.success,
                            null,
                            taskId
                        )
                    )
                    .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter so the bus stops delivering AdShowEvent to
        // this activity.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGlSurface() {
        // Ends the progress bar that saveSourceBitmap started, then records the first element's
        // material number under the params id.
        AppState.dismissProgressBar()
        QuotaManager.recordMaterial(
            getWallpaperParams()?.id + StringDecoder.decode(""),
            magicBean!!.elementGroup[0].materialNo!!
        )
        glSurfaceView = GLSurfaceView(this).apply {
            // The client version has to be set before setRenderer, as GLSurfaceView requires.
            setEGLContextClientVersion(2)
        }
        magicRenderer = MagicRenderer(this)
        glSurfaceView?.setRenderer(magicRenderer)
        findViewById<FrameLayout>(R.id.makeMagicView).apply {
            this.removeView(glSurfaceView)
            this.addView(glSurfaceView)
        }
        glSurfaceView?.setOnTouchListener { view, event ->
            handleGlTouch(this, view, event)
        }
        // Runs only after glSurfaceView exists, because the animator is constructed with it.
        setupElementAnimator()
        // Hides the static preview over 1200, revealing the GL surface beneath it.
        AnimationUtils.setAnimationState(
            findViewById<ImageView>(R.id.makeMagicImage),
            AnimationUtils.AnimationState.STATE_HIDDEN,
            1200
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdShowEvent) {
        // Percentage chance of showing an interstitial ad, 30 when no config is loaded
        val threshold = AdManager.adConfig?.closedInsetScreensProbability ?: 30
        // Math.random() lies in [0, 1), so this gives 0 to 99. With the fallback threshold of 30,
        // the values 0 to 29 show the ad, 30 out of 100, which is a 30% chance.
        val random = (Math.random() * 100).toInt()

        Tag.logWithDefaultTag(StringDecoder.decode("") + random + StringDecoder.decode("") + threshold)
        if (random < threshold) {
            AdSlot2
                .AdSlotBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.INSERT
                )
                .skipChecks()
                .adContainer(
                    AdContainer().apply {
                        // The interstitial is placed in this layout's flLoadDetailAd2 container.
                        setContainer(findViewById<RelativeLayout>(R.id.flLoadDetailAd2))
                    }
                )
                .build()
                .loadAd(this@MakeMagicActivity)
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // A null result only shows a toast, and later steps guard on sourceBitmap.
        sourceBitmap = PrefsHolder.loadBitmap(this, getWallpaperParams()?.path)
        if (sourceBitmap == null) ToastUtils.showShort(StringDecoder.decode(""))
        EventBus.getDefault().register(this)
        homePresenter.bindMagicBeanView(this)
    }

    override fun saveSourceBitmap() {
        // Without a picture there is nothing to cache, so no bean is loaded.
        if (sourceBitmap == null) return
        if (PrefsHolder.saveBitmap(
                sourceBitmap!!,
                pathPrefix,
                getWallpaperParams()?.id + StringDecoder.decode("")
            )
        ) {
            // The progress bar stays up through bean loading and download. initGlSurface,
            // showTouchUpToast or onSaveFailed dismisses it.
            AppState.showProgressBar(StringDecoder.decode(""), 1)
            homePresenter.loadMagicBean()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onSaveFailed(errorCode: Int) {
        AppState.dismissProgressBar()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun onMagicBeanLoaded(beans: MagicBean?) {
        magicBean = beans
        beans?.apply {
            userMake = true
        }
        // Marks the bean as user-made before downloading. A null bean goes to onFailure(0) in
        // place of a download.
        makePresenter.startMagicDownload(beans ?: return onFailure(0))
    }

    private fun setupElementAnimator() {
        // Builds and starts the animator only once, even if initGlSurface runs again.
        if (elementAnimator == null) {
            findViewById<View>(R.id.makeMagicInclude).apply {
                // Hides labelVip inside the included element layout before the animator takes it
                // over.
                findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            }
            elementAnimator = ElementAnimator(
                findViewById(R.id.makeMagicInclude),
                magicBean?.elementGroup!!,
                glSurfaceView!!
            )
            elementAnimator?.start()
        }
    }

    companion object {
        private fun initGlSurfaceOnUi(activity: MakeMagicActivity) {
            activity.initGlSurface()
        }

        private fun showTouchUpToast(activity: MakeMagicActivity) {
            AppState.dismissProgressBar()
            Toast.makeText(
                activity,
                StringDecoder.decode(""),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Down and move events go to the renderer on the GL thread, up ends the touch
        private fun handleGlTouch(
            activity: MakeMagicActivity,
            view: View,
            event: MotionEvent
        ): Boolean {
            // Returning true for ACTION_DOWN makes Android deliver the later MOVE and UP events.
            // Other actions, such as cancel, return false and never reach the renderer.
            return when {
                event.action == MotionEvent.ACTION_DOWN
                        || event.action == MotionEvent.ACTION_MOVE -> {
                    // Coordinates are copied out before queueing because Android may recycle the
                    // MotionEvent after the listener returns.
                    val x = event.x
                    val y = event.y
                    activity.glSurfaceView!!.queueEvent {
                        forwardTouchEvent(activity, x, y)
                    }

                    true
                }

                // Tells the renderer the touch ended, also on the GL thread, so it is handled in
                // order after the queued moves.
                event.action == MotionEvent.ACTION_UP -> {
                    activity.glSurfaceView!!.queueEvent {
                        notifyTouchUp(activity)
                    }

                    true
                }

                else -> false
            }
        }

        private fun forwardTouchEvent(
            activity: MakeMagicActivity,
            x: Float,
            y: Float
        ) {
            activity.magicRenderer?.onTouchMove(x, y)
        }

        private fun notifyTouchUp(activity: MakeMagicActivity) {
            activity.magicRenderer?.onTouchUp()
        }
    }

}
