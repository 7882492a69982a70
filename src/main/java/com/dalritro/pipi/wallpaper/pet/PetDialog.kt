/*
 * Shows a full-screen overlay window of pet controls on top of other apps and hands the user's
 * choices to wallpaper and decoration helpers. show() adds the inflated view and sets the voice
 * checkbox and opacity slider from WallPaperModuleHelper and DecorateController. Slider moves are
 * only held in targetProgress until dismiss() writes them to DecorateController and removes the
 * view. Each button and checkbox handler reports an event through EventTracker before acting.
 * Since dismiss() removes rootView from the window manager, it relies on a prior show().
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.ActivityLifecycleTracker
import unnamed.DecorateController
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringDecoder

class PetDialog(context: Context) {

    /**
     * Created lazily from the current context; the service name comes from StringDecoder and the
     * result is cast to WindowManager.
     */
    private val windowManager: WindowManager by lazy {
        this.context.getSystemService(StringDecoder.decode("")) as WindowManager
    }
    /**
     * Latest slider value, written by the DragProgressBar callback; dismiss() stores it as the
     * opacity percent.
     */
    private var targetProgress: Int = 50
    /**
     * Opacity percent read when the dialog was shown; dismiss() compares it with targetProgress to
     * tell whether the slider changed.
     */
    private var savedProgress: Int = 50
    private val layoutParams: WindowManager.LayoutParams by lazy { createWmParams() }
    private var context: Context = context
    /**
     * Inflated with no parent because it is attached straight to the window manager in show().
     */
    private val rootView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup

    init {
        initViews()
    }


    private val wmParams: WindowManager.LayoutParams
        get() = layoutParams

    private fun initViews() {
        // Closing the dialog also calls PetManager.showAll() again, unlike the close-pet button
        // below.
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(openRemoteFeature = StringDecoder.decode(""), moduleGroup = StringDecoder.decode(""), sourceModule = StringDecoder.decode(""), operateCode = StringDecoder.decode("")))
            dismiss()
            PetManager.showAll()
        }
        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(openRemoteFeature = StringDecoder.decode(""), moduleGroup = StringDecoder.decode(""), sourceModule = StringDecoder.decode(""), operateCode = StringDecoder.decode("")))
            dismiss()
            PetManager.showAll()
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity when
            // started from an overlay.
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(openRemoteFeature = StringDecoder.decode(""), moduleGroup = StringDecoder.decode(""), sourceModule = StringDecoder.decode(""), operateCode = StringDecoder.decode("")))
            dismiss()
        }
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { _, isChecked ->
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(openRemoteFeature = StringDecoder.decode(""), moduleGroup = StringDecoder.decode(""), sourceModule = StringDecoder.decode(""), operateCode = StringDecoder.decode("")))
            // Checked maps to setFreeUnlocked(false) and unchecked to true, the same inversion
            // that show() applies when it sets the box from isFreeUnlocked().
            if (isChecked) {
                WallPaperModuleHelper.setFreeUnlocked(false)
                // Voice is only switched right away while the app is in the background.
                if (ActivityLifecycleTracker.isInBackground()) {
                    WallPaperModuleHelper.unmuteVoice(context)
                }
            } else {
                WallPaperModuleHelper.setFreeUnlocked(true)
                if (ActivityLifecycleTracker.isInBackground()) {
                    WallPaperModuleHelper.muteVoice(context)
                }
            }
        }
        // Only records the value; nothing is applied until dismiss().
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                targetProgress = progress
            }
        })
    }


    fun getContext(): Context = context

    fun setContext(context: Context) {
        this.context = context
    }

    private val wm: WindowManager
        get() = windowManager

    /**
     * Returns this for chaining; any exception from adding or syncing the view is swallowed, so
     * the call never throws.
     */
    fun show(bean: PetBean): PetDialog {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(openRemoteFeature = StringDecoder.decode(""), moduleGroup = StringDecoder.decode(""), operateCode = StringDecoder.decode(""), param = bean.wallpaperName.orEmpty()))
        try {
            wm.addView(rootView, wmParams)
            // sync UI state
            rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = !WallPaperModuleHelper.isFreeUnlocked()
            // The slider takes a fraction, so a stored 80 becomes 0.8f.
            savedProgress = DecorateController.getOpacityPercent()
            rootView.findViewById<DragProgressBar>(R.id.dragProgress).progress = savedProgress.toFloat() / 100
        } catch (e: Exception) {
        }
        return this
    }

    /**
     * For example, shown with 80 and dragged to 60: the change event is tracked, then 60 is
     * stored.
     */
    fun dismiss() {
        if (savedProgress != targetProgress) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(openRemoteFeature = StringDecoder.decode(""), moduleGroup = StringDecoder.decode(""), sourceModule = StringDecoder.decode(""), operateCode = StringDecoder.decode("")))
        }
        // Written on every dismiss, whether or not the slider moved.
        DecorateController.setOpacityPercent(targetProgress)
        wm.removeView(rootView)
    }

    /**
     * Builds the parameters once, through the lazy layoutParams, for a window at the top-left
     * corner that covers the whole screen.
     */
    private fun createWmParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // Android O and later require TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }

        // Not focusable and not touch-modal, so touches outside the view reach the apps below; it
        // also shows over the lock screen and turns the screen on.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH

        params.format = PixelFormat.RGBA_8888
        params.alpha = 1.0f
        // Screen size is read when the parameters are created, so later rotation does not resize
        // the window.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0
        return params
    }
}
