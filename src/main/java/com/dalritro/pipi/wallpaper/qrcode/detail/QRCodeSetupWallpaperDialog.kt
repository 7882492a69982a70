/*
 * Shows a bottom popup that applies an already saved QR-code wallpaper image to the desktop, the
 * lock screen or both, and reports the result when the popup closes. The static show entry builds
 * the popup; onCreate wires the buttons, each of which logs an event and then calls setWallpaper.
 * setWallpaper runs the helper in the host's lifecycle scope, stores the outcome and the chosen
 * type in shared fields, then dismisses. onDismiss reads those fields to post an event or show a
 * toast, so both must be set before dismiss is called.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import unnamed.EventTracker
import com.lxj.xpopup.XPopup
import unnamed.SetWallpaperEvent
import unnamed.withMainContext

/**
 * 二维码 保存成功的图片 设置到桌面和锁屏 弹窗
 */
class QRCodeSetupWallpaperDialog(
    val mContext: Context,
    val qrCodeWpBean: QRCodeWpBean, //二维码壁纸bean
    private val savedFilePath: String, //图片保存路径
) :
    BaseBottomPopupView(mContext) {

    //设置的是哪里的壁纸
    private var wallpaperType = SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP

    //保存是否成功 (null: nothing set yet)
    private var saveSuccess: Boolean? = null

    companion object {
        fun show(
            context: Context,
            qrCodeWpBean: QRCodeWpBean,
            savedFilePath: String
        ) {
            // Back-press dismissal is turned off, so the popup closes only through the close
            // button or after a wallpaper attempt.
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .asCustom(QRCodeSetupWallpaperDialog(context, qrCodeWpBean, savedFilePath))
                .show()
        }
    }

    /**
     * mContext must be a LifecycleOwner for the cast below to succeed; the coroutine is tied to
     * that owner's lifecycle.
     */
    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).isVisible = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (mContext as LifecycleOwner).lifecycleScope.launch(CoroutineDispatchers.Main) {
                // The returned Boolean replaces the initial null, which tells onDismiss that an
                // attempt was made.
                saveSuccess = WallPaperModuleHelper.setStaticWallpaper(context, savedFilePath, type)
                withMainContext {
                    postHideProgress()
                    // wallpaperType is assigned before dismiss() because onDismiss decides what to
                    // post from it.
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    private fun postHideProgress() {
        // Posting through the view's handler queues the hide after the current main-thread work
        // instead of running it inline.
        handler.post {
            findViewById<RelativeLayout>(R.id.progress).isVisible = false
        }
    }

    interface WallpaperResultListener {
        fun onResult(selectSuccess: Boolean, type: SetupStaticWallpaperDialog.StaticWallpaperType)
    }

    /**
     * Every tracked event carries the wallpaper bean's id as contentId.
     */
    private fun logEvent(property: String,value:String?) {
        EventTracker.track(
            "", EventTracker.buildEvent(
                "",
                "",
                property, value, contentId = qrCodeWpBean.id.toString()
            )
        )
    }

    override fun onCreate() {
        super.onCreate()

        logEvent("","")

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.lock).setOnClickListener {

            logEvent("","")

            // Lock-screen and combined targets stop here below API level N with a toast; the
            // desktop button has no such check in its listener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort("")
                return@setOnClickListener
            }
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.LOCK)
        }

        findViewById<ImageView>(R.id.desktop).setOnClickListener {

            logEvent("","")

            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
        }

        findViewById<ImageView>(R.id.allSetup).setOnClickListener {

            logEvent("","")

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort("")
                return@setOnClickListener
            }
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.ALL)
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        // saveSuccess is three-state: true posts SetWallpaperEvent, false tracks a failure and
        // toasts, and null means the popup closed without any attempt, so nothing happens.
        if (saveSuccess == true) {
            // A desktop result always posts; a lock or combined result posts only when
            // RomUtils.isXiaomi() returns false.
            if (wallpaperType == SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
                EventBus.getDefault().post(SetWallpaperEvent())
            }
        } else if (saveSuccess == false) {
            EventTracker.track(
                "", EventTracker.buildEvent(
                    "",
                    "",
                    "", "", contentId = qrCodeWpBean.id.toString()
                )
            )
            ToastUtils.showShort("")
        }
    }

    override fun getImplLayoutId(): Int {
        // Supplies the layout that holds the progress, close, lock, desktop and allSetup views
        // looked up above.
        return R.layout.dialog_qr_code_setup_wallpaper
    }
}
