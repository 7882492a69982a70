/*
 * Shows a bottom popup that offers to upload a QR code wallpaper, and records a tracking event
 * when it opens and when either button is pressed. show() builds the popup through XPopup with the
 * bean and the callback. onCreate binds the inflated layout and wires up both buttons. The upload
 * button runs the callback only after the popup has closed, while the close button just dismisses
 * it.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.EventTracker
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.StringDecoder

/**
 * 上传二维码壁纸 弹框
 */
class QRCodeWpUploadDialog(
    context: Context,
    private val qrCodeBean: QRCodeWpBean,
    private val onClickUpload: () -> Unit
) : BaseBottomPopupView(context) {

    /**
     * Every event carries the bean's id as the operated model id, so all events from one dialog
     * share that id.
     */
    private fun trackEvent(name: String, pageName: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                name,
                pageName,
                operateModelId = qrCodeBean.id.toString()
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_wp_upload

    override fun onCreate() {
        // 统计
        trackEvent("", StringDecoder.decode(""))

        // 查询控件
        val binding = DialogQrCodeWpUploadBinding.bind(popupImplView)

        binding.btnUpload.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // dismissWith runs onClickUpload only after the dismiss finishes, so the callback
            // never runs while this popup is still on screen.
            dismissWith { onClickUpload() }
        }
        binding.btnClose.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            dismiss()
        }
    }

    companion object {
        /**
         * 显示弹框
         */
        fun show(context: Context, bean: QRCodeWpBean, function: () -> Unit) {
            DialogBuilder(context)
                .asCustom(QRCodeWpUploadDialog(context, bean, function))
                .show()
        }
    }
}
