/*
 * Turns a user's picture into a landing wallpaper preview. initPresenter loads the bitmap and
 * binds the presenter. initViews shows the bitmap and prepares a GLES 2 surface. initListeners
 * caches the bitmap and asks for a landing card, which arrives in onLandingSelected. Each chosen
 * element group goes through loadElementGroup and then, on success, through updateUi on the UI
 * thread. updateUi stages the landing name and group in WallpaperConfig and starts the renderer.
 * After request 400 returns with the wallpaper active, onActivityResult persists those staged
 * values.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.lxj.xpopup.XPopup
import unnamed.ElementGroupLoader
import unnamed.LandingCallback
import unnamed.LoadCallback2
import unnamed.AppStateManager as LoadingController
import unnamed.PrefsHolder
import unnamed.PreviewRenderer
import unnamed.StringDecoder
import unnamed.WallpaperConfig
import unnamed.WallpaperLandingHelper

class MakeLandingActivity : MakeBaseActivity(), LandingCallback {
    /**
     * Folder that receives the cached preview bitmap; submitWallpaper builds its final path from
     * it.
     */
    private val saveDirectory = WallPaperModuleHelper.getStaticCachePath()

    private var renderer: PreviewRenderer? = null
    private val elementAdapter = ElementGroupAdapter()
    private var glSurfaceView: GLSurfaceView? = null
    private var previewBitmap: Bitmap? = null
    /**
     * Once bound in initPresenter, it reports back through this activity's LandingCallback
     * methods.
     */
    private var presenter3 = HomePresenter(this)
    private var landingBean: LandingBean? = null

    override fun onLandingSelected(bean: LandingBean) {
        landingBean = bean
        landingBean?.userMake = true

        // Selection resets to the first group to match the group loaded below with animation on;
        // elementGroup must hold at least one group.
        elementAdapter.checkedPosition = 0
        elementAdapter.setList(landingBean!!.elementGroup)
        val recyclerViewElements = findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
        recyclerViewElements?.adapter = elementAdapter
        LoadingController.dismissProgressBar()
        loadElementGroup(landingBean?.elementGroup!![0], true)
    }

    override fun startDownload() {
        WallpaperConfig.clearLanding(this)
        WallpaperLandingHelper.showSetSuccessDialog(this)
    }

    override fun onLoadFailed(errorCode: Int) {
        LoadingController.dismissProgressBar()
        ToastUtils.showShort(StringDecoder.decode(""))
    }
    private fun runUpdateUi(animate: Boolean) {
        // View and renderer work is posted to the UI thread instead of running directly in the
        // loader callback.
        runOnUiThread {
           updateUi(this, animate)
        }
    }

    private fun updateUi(activity: MakeLandingActivity, animate: Boolean) {
        val parameters = activity.wallpaperParams
        WallpaperConfig.setLandingName(parameters?.id + StringDecoder.decode(""))
        // The group comes from checkedPosition, not from the loaded group, so callers must set
        // checkedPosition before loading.
        WallpaperConfig.setGroupBean(activity.landingBean!!.elementGroup[activity.elementAdapter.checkedPosition])
        activity.initRenderer()
        // Only the first load, from onLandingSelected, fades out the static preview over 1200 ms;
        // group switches pass false.
        if (animate) {
            AnimationUtils.setAnimationState(
                activity.findViewById<View>(R.id.makeLandingImage) as ImageView,
                AnimationUtils.AnimationState.STATE_HIDDEN, 1200
            )
        }
        val recyclerViewElements = activity.findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
        recyclerViewElements?.visibility = View.VISIBLE
    }

   /**
    * GLSurfaceView accepts setRenderer only once, so the first call creates the renderer and adds
    * the surface to the container. Later calls just pause and resume the existing surface.
    * Requires ensureGlView to have run.
    */
   private fun initRenderer() {
        if (this.renderer == null) {
        this.renderer = PreviewRenderer(this)
        this.glSurfaceView!!.setRenderer(this.renderer)
        findViewById<FrameLayout>(R.id.makeLandingView)?.addView(this.glSurfaceView)
    } else {
        this.glSurfaceView?.onPause()
            this.glSurfaceView?.onResume()
    }
}

    private fun ensureGlView() {
        if (glSurfaceView == null) {
            // The GLES 2 context version must be set before initRenderer calls setRenderer.
            glSurfaceView = GLSurfaceView(this)
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // initViews shows previewBitmap and initListeners saves it; if it is null, initListeners
        // returns early and no landing card is requested.
        previewBitmap = PrefsHolder.loadBitmap(this, wallpaperParams?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        presenter3.bindLandingView(this)
    }

    override fun initListeners() {
        if (previewBitmap == null) {
            return
        }
        // The file saved here under the id plus a fixed suffix is the one submitWallpaper later
        // points wallpaperParams.path at.
        if (!PrefsHolder.saveBitmap(previewBitmap!!, this.saveDirectory, wallpaperParams?.id + StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        LoadingController.showProgressBar(StringDecoder.decode(""), 1)
        presenter3.loadLandingCard()
    }

    override fun submitWallpaper() {
        // Nothing is submitted until both the source image and a landing card are present.
        if (previewBitmap == null || landingBean == null) return
        wallpaperParams?.path = "${this.saveDirectory}${wallpaperParams?.id}${StringDecoder.decode("")}"
        super.submitWallpaper()
    }

    override val category get() = StringDecoder.decode("")

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.makeLandingImage).setImageBitmap(previewBitmap)
        findViewById<View>(R.id.makeLandingInclude).findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE
        ensureGlView()
    }

    override fun bindBackButton() {
        // Tapping the already checked item does nothing. A new position is stored before loading
        // because updateUi reads the group from checkedPosition.
        elementAdapter.setOnItemClickListener { _, _, position ->
            if (elementAdapter.checkedPosition == position) return@setOnItemClickListener
            elementAdapter.checkedPosition = position
                loadElementGroup(elementAdapter.data[position], false)
        }
    }

     private fun loadElementGroup(elementGroup: LandingElementGroupBean, animate: Boolean) {
        LoadingController.showProgressBar(StringDecoder.decode(""), 1)
        // A progress bar stays up until either callback dismisses it; only success moves on to
        // updateUi.
        ElementGroupLoader(10, object : LoadCallback2 {
            override fun onSuccess(groupId: Int) {
                LoadingController.dismissProgressBar()
                runUpdateUi(animate)
            }

            override fun onFailure(groupId: Int) {
                LoadingController.dismissProgressBar()
                ToastUtils.showShort(StringDecoder.decode(""))
            }

        }).load(elementGroup)
    }

    override fun getLayoutId()= R.layout.activity_make_landing

    override val savePath get()= StringDecoder.decode("")

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    override val maxSize get()= (1024 * 1024 * 10).toLong()

    override val makeType get() = 4

    override val filePrefix get() = StringDecoder.decode("")

    override val sourceName get() = StringDecoder.decode("")

    override val taskId get() = StringDecoder.decode("")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The landing name and group staged in updateUi are persisted only when request 400
        // returns and the wallpaper is active; then the success dialog is shown.
        if (requestCode == 400 && WallpaperConfig.isWallpaperActive(this)) {
            WallpaperConfig.persistLandingName()
            WallpaperConfig.saveGroupBean()
            XPopup.Builder(this).dismissOnBackPressed(false).asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, taskId)).show()
        }
    }

}
