/*
 * Shows a centered exit confirmation popup with close, cancel and exit buttons, and loads an
 * AdType.FLOW ad into flAd when isShowAd is set. Close and cancel only dismiss the popup, while
 * exit finishes every activity through ActivityUtils.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import kotlinx.android.synthetic.main.layout_exit_dialog.view.*
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.StringDecoder

class ExitDialog(
    var activity: Activity,
    var isShowAd: Boolean = true
) : BaseCenterPopupView(activity) {

    override fun getMaxWidth(): Int {
        // Same cap as the other dialogs: screen width minus 64dp, e.g. 888px on a 1080px screen at
        // density 3.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()

        popupImplView.imgClose.setOnClickListener {
            dismiss()
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        tvExit.setOnClickListener {
            // The popup is not dismissed first; finishing all activities takes it down along with
            // its host.
            ActivityUtils.finishAllActivities()
        }

        // isShowAd defaults to true; when it is false, flAd stays empty and no ad request is made.
        if (isShowAd) {
            AdSlot2.AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW)
                .skipChecks()
                .adContainer(
                    AdContainer().apply {
                        setContainer(flAd)
                    }
                )
                .build()
                .loadAd(activity)
        }


    }

    override fun getImplLayoutId(): Int = R.layout.layout_exit_dialog
}
