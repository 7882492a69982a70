/*
 * Builds and shows a QR code loading popup through XPopup; the caller keeps the returned view so
 * it can dismiss it later.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

/**
 * 二维码-加载
 */
class QRCodeLoadingDialog : BaseCenterPopupView {

    constructor(context: Context) : super(context)

    /**
     * 加载弹窗-工厂
     */
    companion object {
        fun createLoadingView(context: Context): LoadingPopupView {
            // apply runs show() before the view is returned, so it is already on screen when the
            // caller gets it.
            return XPopup.Builder(context)
                .asLoading("", R.layout.dialog_qr_code_loading)
                .apply { show() }
        }
    }
}
