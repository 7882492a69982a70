/*
 * Shows a full-screen popup that, when created, wraps its flAdRoot frame in an AdContainer and
 * passes it to the attached helper.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdSlot2

/**
 * 直接加载一个容器 不用任何处理
 */
@SuppressLint("ViewConstructor")
class AdContainerDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {
    var adHelper: AdSlot2? = null

    override fun onCreate() {
        super.onCreate()
        val ctn = AdContainer()
        ctn.setContainer(findViewById<FrameLayout>(R.id.flAdRoot))
        adHelper?.showAd(mActivity, ctn)
    }

    /**
     * Call this before the popup is created. Otherwise adHelper is still null in onCreate and no
     * ad is shown.
     */
    fun attachAdHelper(helper: AdSlot2) {
        adHelper = helper
    }

    override fun getImplLayoutId() = R.layout.dialog_open_screen_ad_container
}
