/*
 * Extends the video maker for charging animations. submitWallpaper runs the parent's submit only
 * once draw-over-other-apps permission is granted, asking for it first if needed. startDownload
 * builds a user-made WallPaperBean named after the saved file, enables it through ChargeManager,
 * and shows the success dialog, which the back button cannot dismiss.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.StringDecoder

/**
 * 制作充电动画的页面：选一段本地视频，保存后设为充电动画（悬浮窗权限是必需的）
 */
class MakeChargeoActivity : MakeVideoActivity() {

    /**
     * This screen's task id, also passed to the success dialog.
     */
    override val taskId: String get() {
        return StringDecoder.decode("")
    }

    override fun startDownload() {
        val bean = WallPaperBean().apply {
            userMakeWallpaper = true
            userMakeWallpaperId = getSavedFileName()
        }
        ChargeManager.enable(this, bean)
        DialogBuilder.Builder(this)
            .dismissOnBackPressed(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, taskId))
            .show()
    }

    override fun submitWallpaper() {
        if (PermissionUtils.isGrantedDrawOverlays()) {
            super.submitWallpaper()
            return
        }
        // If the permission is denied, the parent's submit never runs and the failure dialog shows
        // instead.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                super@MakeChargeoActivity.submitWallpaper()
            }

            override fun onDenied() {
                DialogBuilder.Builder(this@MakeChargeoActivity)
                    .dismissOnBackPressed(false)
                    .asCustom(MakeWallpaperSetUpDialog(this@MakeChargeoActivity, SetUpDialogType.failure, null))
                    .show()
            }
        })
    }
}
