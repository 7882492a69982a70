/*
 * Shows a centered popup after a successful payment and tracks an event when it is shown and when
 * each button is pressed. The init block sets eventName and activityType once, and all three
 * events reuse them. Both the finish and close buttons track their event, pass 0 to callBack and
 * dismiss, so the value alone does not tell which button was pressed.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback3 as Callback
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 支付成功弹窗
 *
 * 提供完成按钮让用户确认支付成功
 *
 * @param context 上下文
 * @param callBack 回调函数，完成或关闭时均回调0
 * @param vipProductBean VIP产品信息
 * @param eventHelper 事件跟踪帮助类
 */
class PaySuccessfulDialog(
    context: Context,
    var callBack: Callback<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {
    
    /** 事件名称 */
    var eventName: String = StringDecoder.decode("")
    
    /** 活动类型 */
    var activityType: String = StringDecoder.decode("")

    /**
     * Only a non-empty helper value replaces a decoded default; a null helper or an empty field
     * leaves the default in place.
     */
    init {
        // 仅当帮助类提供非空值时才覆盖默认值
        if (!TextUtils.isEmpty(eventHelper?.eventName ?: "")) {
            eventName = eventHelper?.eventName ?: ""
        }
        if (!TextUtils.isEmpty(eventHelper?.activityType ?: "")) {
            activityType = eventHelper?.activityType ?: ""
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful
    }

    override fun getMaxWidth(): Int {
        // On a 720px screen at density 2 this is 720 - 128 = 592px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // 完成按钮点击事件
        popupContentView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            // The finish event sends the pay mode code, falling back to 1 when the helper or its
            // payMode is null, but sends no product name or exec id.
            EventTracker.track(
                eventName,
                EventTracker.buildEvent(
                    activityType,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payType = eventHelper?.payMode?.code ?: 1,
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            // Dismiss runs after the callback returns, so the caller reacts while the popup still
            // shows.
            callBack.call(0)
            dismiss()
        }
        // 关闭按钮点击事件
        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                eventName,
                EventTracker.buildEvent(
                    activityType,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            // The close event sends only the page alongside the three decoded values.
            callBack.call(0)
            dismiss()
        }
    }

    override fun onShow() {
        // This exposure event also sends payScene info, which the failure popup's exposure event
        // leaves out; it is empty when the helper or its payScene is null.
        super.onShow()
        // 上报支付成功弹窗曝光事件
        EventTracker.track(
            eventName,
            EventTracker.buildEvent(
                activityType,
                StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                showGoodsName = vipProductBean?.showGoodsName ?: "",
                execId = eventHelper?.bean?.execId ?: "",
                payType = eventHelper?.payMode?.code ?: 1,
                payScene = eventHelper?.payScene?.info ?: "",
                fromPage = eventHelper?.fromPage ?: ""
            )
        )
    }
}
