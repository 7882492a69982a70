/*
 * Asks the user to confirm applying a multiclass wallpaper in a centered popup, normally created
 * and shown through the companion's show. That builder turns off dismissal by back press and by
 * outside touch, so the popup closes only through its buttons. The close icon and the cancel text
 * both run closeCallBack and then dismiss. Apply runs useCallback and then dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack: () -> Unit,
    var useCallback: () -> Unit
) :
    BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            closeCallBack()
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {

            closeCallBack()
            dismiss()
        }
        findViewById<TextView>(R.id.tvApply).setOnClickListener { useCallback();dismiss() }


    }

    /**
     * Example: on a 1080px-wide screen at density 3, 48dp is 144px, so the popup is at most 936px
     * wide.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }


    companion object {
        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            XPopup.Builder(
                activity
            ).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    MakeSure4UseMulticlassWallpaperDialog(
                        activity,
                        closeCallBack,
                        useCallback
                    )
                ).show()
        }
    }
}
