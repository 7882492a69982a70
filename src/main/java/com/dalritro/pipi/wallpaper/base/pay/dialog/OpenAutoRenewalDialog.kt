/*
 * Shows a centered, screen-wide popup that invites the user to turn on auto-renewal, with texts
 * filled from the free-trial days of the payment controller's products. onCreate fills the texts
 * and then wires the close and open buttons, and onShow records a display event. Closing only
 * tracks an event and dismisses the popup. Opening tracks an event, must pass a one-second
 * debounce on the open button, then calls callback.onConfirm before dismissing. The caller
 * therefore learns of a confirmation but never of a close.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.VipPayController

// 开启自动续费的弹窗
class OpenAutoRenewalDialog(
    var payArg: VipPayController,
    var callback: PayCallback
) : BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_open_auto_renwal

    /**
     * Allows the popup to be as wide as the whole screen.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onCreate() {
        super.onCreate()
        fillInfo()
        setupListeners()
    }

    override fun onShow() {
        super.onShow()
        // the third event field is left at its default
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                goodsName = payArg.vipProduct.showGoodsName ?: ""
            )
        )
    }

    private fun fillInfo() {
        payArg.selectedProduct?.let { product ->
            if (product.freeDay > 0) {
                // Set only when a product is selected and it offers free days; otherwise the text
                // from the layout stays as it is.
                findViewById<TextView>(R.id.tvVipInfo).text = product.freeDay.toString() + StringDecoder.decode("")
            }
        }
        // Taken from vipProduct, not selectedProduct, so tvInfo and tvFreeNum may show a different
        // day count than tvVipInfo.
        val freeDay = payArg.vipProduct.freeDay
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(freeDay.toString() + StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        // For a freeDay of 7 this reads "+7"; a freeDay of 0 still shows "+0".
        findViewById<TextView>(R.id.tvFreeNum).text = "+$freeDay" + ""
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    private fun onOpenClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payArg.vipProduct.showGoodsName ?: ""
            )
        )
        // The tracking call above runs before this check, so a tap rejected by the debounce is
        // still tracked but does not confirm. For example, a second tap 400 ms after an accepted
        // one is tracked and then returns here.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000L)) return
        callback.onConfirm()
        dismiss()
    }


    private fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvOpen).setOnClickListener(::onOpenClick)
    }
}
