/*
 * A bottom popup offering lock screen, desktop or both. A tap shows the progress layer, fetches
 * the file if needed, and passes its path and the chosen type to
 * WallPaperModuleHelper.setStaticWallpaper. Success posts SetWallpaperEvent on the default
 * EventBus and failure shows a toast; either way the popup closes.
 */
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import android.os.Build
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import java.io.File
import unnamed.DownloadCallback
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder

/**
 * 静态壁纸 设置到锁屏 / 桌面 / 两者 弹窗: the image of [bean] (downloaded first if not yet there) goes to the chosen screen.
 */
class SetupStaticWallpaperDialog(context: Context, private val bean: WallPaperBean) : BaseBottomPopupView(context) {

    enum class StaticWallpaperType { LOCK, DESKTOP, ALL }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_setup_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.lock).setOnClickListener { setWallpaper(StaticWallpaperType.LOCK) }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { setWallpaper(StaticWallpaperType.DESKTOP) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { setWallpaper(StaticWallpaperType.ALL) }
    }

    private fun setWallpaper(type: StaticWallpaperType) {
        // Below Android 7.0 (API 24) only a toast is shown and nothing is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        findViewById<RelativeLayout>(R.id.progress).isVisible = true
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        // When the file is absent, a successful download calls setWallpaper again with the same
        // type, which now finds the file and continues. A failed download hides the progress layer
        // and shows a toast but leaves the popup open.
        if (!File(path).exists()) {
            DownloadHelper.download(context, bean, object : DownloadCallback<WallPaperBean> {
                override fun onSuccess(data: WallPaperBean) = setWallpaper(type)
                override fun onProgress(progress: Int, total: Int) {}
                override fun onFailure() {
                    findViewById<RelativeLayout>(R.id.progress).isVisible = false
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            return
        }
        // Runs on the calling thread; the progress layer is hidden and the popup dismissed
        // whatever the result.
        val success = WallPaperModuleHelper.setStaticWallpaper(context, path, type)
        findViewById<RelativeLayout>(R.id.progress).isVisible = false
        if (success) {
            EventBus.getDefault().post(SetWallpaperEvent())
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        dismiss()
    }
}
