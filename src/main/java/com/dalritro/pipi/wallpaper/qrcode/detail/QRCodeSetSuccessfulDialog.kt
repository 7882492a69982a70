/*
 * Shows a centered popup after a QR code is set, using its own layout. When the popup is created
 * and on each button tap, it records a tracking event with qrCodeBeanId as the content id. Both
 * buttons then close the popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * qrCodeBeanId defaults to empty, and events are then sent with an empty content id.
 */
class QRCodeSetSuccessfulDialog(
    context: Context,
    private val qrCodeBeanId: String = "",
): BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            contentId = qrCodeBeanId,
            status = StringDecoder.decode("")
            ))
        // Binds to the existing popupImplView rather than inflating a new view.
        val binding = DialogQrCodeSetSuccessfulBinding.bind(popupImplView)
        binding.btnConfirm.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                contentId = qrCodeBeanId,
                status = StringDecoder.decode("")
            ))
            dismiss()
        }

        // Close records its own event, just as confirm does, and then dismisses the popup the same
        // way.
        binding.btnClose.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                contentId = qrCodeBeanId,
                status = StringDecoder.decode("")
            ))
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_set_successful
}
