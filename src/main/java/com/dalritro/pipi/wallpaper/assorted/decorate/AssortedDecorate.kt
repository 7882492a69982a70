/*
 * Applies a WallPaperBean through DecorateController, but only when both the draw-over-other-apps
 * permission and the accessibility check from DecorateController pass. setDecorate is the entry
 * point. If both checks pass, it applies the wallpaper at once and shows a success dialog.
 * Otherwise it opens PermissionForDecorateViewDialog and gives it decorateWallpaper as the
 * callback to run on dismiss. canDecorate lives in the companion object so that dialog can call it
 * without an instance.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateController
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.StringDecoder

/**
 * 描述：综合壁纸-设置壁纸
 */
class AssortedDecorate(context: Activity) {

    companion object PermissionChecker {
        private fun isOverlayAllowed(): Boolean {
            // Below API 23 this short-circuits to true without asking PermissionUtils.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
        }

        // 悬浮窗权限与无障碍服务均已开启
        fun canDecorate(context: Context): Boolean {
            return isOverlayAllowed() && DecorateController.isAccessibilityEnabled(context)
        }
    }

    val activity: Activity = context

    private fun decorateWallpaper(bean: WallPaperBean) {
        // The three settings are applied before applyWallpaper inside the same apply block.
        DecorateController.apply {
            setServiceStartEnabled(true)
            setAlternateEnabled(true)
            setOpacityPercent(100)
            applyWallpaper(activity, bean)
        }
        showSuccessDialog()
    }

    private fun showSuccessDialog() {
        DialogBuilder.Builder(activity)
            .dismissOnBackPressed(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, StringDecoder.decode("")))
            .show()
    }


    /**
     * A null bean is ignored silently, with no dialog.
     */
    fun setDecorate(bean: WallPaperBean?) {
        if (bean == null) {
            return
        }
        if (canDecorate(activity.applicationContext)) {
            decorateWallpaper(bean)
        } else {
            // The lambda keeps this bean, so the dialog's dismiss later applies the same
            // wallpaper.
            DialogBuilder.Builder(activity)
                .asCustom(PermissionForDecorateViewDialog(activity) { decorateWallpaper(bean) })
                .show()
        }
    }

}
