/*
 * Shows the auto-renewal service agreement as a bottom popup over the payment controller's
 * activity, with the agreement page loaded into a web view. The user's choice goes back through
 * resultCallback: closing sends 0 and agreeing sends 1. Each choice is sent after its own tracking
 * event and before the popup is dismissed. Showing the popup sends a stat report and a tracking
 * event for the displayed goods. When eventHelper is null, the event name and activity type become
 * empty strings.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AppStateManager as AppConfigManager
import unnamed.AppContextHolder
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.StatReporter
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 自动续费服务协议的弹窗
 */
class AutoRenewalProxyDialog(
    private val payArg: VipPayController,
    private val resultCallback: Callback3<Int>
) : BottomPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate so that the layout from getImplLayoutId is inflated before
        // initViews looks up its views.
        initViews()
    }

    override fun onShow() {
        super.onShow()
        // The stat report is keyed by showGoodsId, while the tracking event below uses
        // showGoodsName, or an empty name when that is null.
        StatReporter.report(
            AppContextHolder.getContext(),
            payArg.vipProduct.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // the third event field is left at its default
        EventTracker.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker.buildEvent(
                payArg.eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                goodsName = payArg.vipProduct.showGoodsName ?: ""
            )
        )
    }

    private fun initViews() {
        findViewById<SmartWebView<*>>(R.id.webView).apply {
            // The string returned by getGuideText is passed as the URL of the agreement page.
            loadUrl(AppConfigManager.getGuideText())
        }

        findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener {
                EventTracker.track(
                    payArg.eventHelper?.eventName ?: "",
                    EventTracker.buildEvent(
                        payArg.eventHelper?.activityType ?: "",
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        payArg.vipProduct.showGoodsName ?: ""
                    )
                )
                // 0 means the user declined by closing; the callback is called before dismiss, so
                // the caller hears the result first.
                resultCallback.call(0)
                dismiss()
            }
        }

        findViewById<TextView>(R.id.btnAgree).apply {
            setOnClickListener {
                EventTracker.track(
                    payArg.eventHelper?.eventName ?: "",
                    EventTracker.buildEvent(
                        payArg.eventHelper?.activityType ?: "",
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        payArg.vipProduct.showGoodsName ?: ""
                    )
                )
                // 1 means the user agreed; as with closing, the result is delivered before dismiss
                // is called.
                resultCallback.call(1)
                dismiss()
            }
        }
    }

}
