/*
 * Shows a bottom popup with the subscription rules for the product in dialogData, and keeps the
 * agree button disabled until a per-second countdown reaches zero. onCreate fills in the rule
 * text, wires the close and agree buttons, then starts the countdown. countdownRunnable lowers the
 * remaining seconds and calls startCountdown again through the agree button's postDelayed, and
 * onDismiss removes that pending runnable. Closing reports an event and passes 0 to
 * completedCallback; agreeing reports statistics and an event and passes 1; both then dismiss.
 * Views are looked up through viewCache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import unnamed.Callback3
import unnamed.ChannelConfig
import unnamed.EventTracker
import unnamed.StatReporter
import unnamed.StringDecoder
import unnamed.VipPayController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 订阅规则弹窗（XPopup 底部弹窗）
 * 
 * ## 功能说明
 * 展示订阅服务规则，确认按钮带倒计时
 * 
 * ## 核心功能
 * 1. 动态加载配置中的协议文案
 * 2. 倒计时结束后才可点击确认按钮
 * 3. 记录用户的确认行为
 * 
 * @param dialogData 弹窗数据容器，包含商品信息
 * @param completedCallback 结果回调，1 表示同意，0 表示关闭
 * 
 * @see InnerAdConfigBean 广告配置数据类
 * @see VipPayController
 */
class SubscriptionRuleDialog(
    private val dialogData: VipPayController,
    private val completedCallback: Callback3<Int>,
) : BottomPopupView(dialogData.activity) {

    private val countdownDelay = 1000L // 倒计时间隔（毫秒）
    private var countdownRemaining = 0 // 倒计时剩余时间

    /**
     * Countdown length in seconds comes from alipayRemainTime in the ad config, falling back to 3
     * when adConfig is null. With 3 the button shows 3, 2 and 1 a second apart and is enabled
     * after three seconds; 0 or less enables it at once.
     */
    init {
        // 从广告配置获取倒计时秒数
        countdownRemaining = AdManager.adConfig?.alipayRemainTime ?: 3
    }

    private fun startCountdown() {


        // Each pass either shows the remaining seconds and schedules the next tick, or, once the
        // count is zero or below, shows the final label and enables the button. The tick is posted
        // on the agree view so that onDismiss can remove it from the same view.
        if (countdownRemaining > 0) {
            (getCachedView(R.id.tvAgree) as TextView).also {
                it.text = "${StringDecoder.decode("")}${countdownRemaining}${StringDecoder.decode("")}"
            }.apply {
                postDelayed(countdownRunnable, countdownDelay)
                isEnabled = false
            }
        } else {
            (getCachedView(R.id.tvAgree) as TextView).also {
                it.text = StringDecoder.decode("")
            }.apply {
                isEnabled = true
            }
        }
    }

    /**
     * Decrementing before calling startCountdown makes the label drop by one on each tick, and the
     * chain stops after the pass that sees zero.
     */
    private val countdownRunnable = Runnable {
        countdownRemaining--
        startCountdown()
    }

    /**
     * 配置协议文本内容
     * 处理动态内容替换和交互逻辑
     */
    private fun setupRuleContent() {
        // 日期格式化配置
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        
        // 计算日期范围
        val startDate = TimeUtils.date2String(calendar.time, dateFormat)
        // freeDayType 2 counts freeDay in hours, 3 in minutes and any other value in days. For
        // example, freeDay 7 with type 1 puts endDate seven calendar days after startDate.
        calendar.add(when (dialogData.vipProduct.freeDayType) {
            2 -> Calendar.HOUR_OF_DAY  // 按小时
            3 -> Calendar.MINUTE       // 按分钟
            else -> Calendar.DATE      // 按天
        }, dialogData.vipProduct.freeDay)
        val endDate = TimeUtils.date2String(calendar.time, dateFormat)

        // 获取配置文本中的占位符
        val template = dialogData.vipProduct.commodityAttention.orEmpty()
        
        // 替换文本中的日期占位符
        (getCachedView(R.id.tvRule) as TextView).text = if (template.isNotEmpty()) {
        // The template's first two format specifiers receive the start and end dates in that
        // order. String.format throws if the template asks for more arguments than these two.
        String.format(template, startDate, endDate)
    } else {
        ""
    }

        // 绑定关闭按钮事件
        (getCachedView(R.id.ivClose) as ImageView).setOnClickListener { view ->
            // 上报关闭事件
            EventTracker.track(
                dialogData.eventHelper?.eventName ?: "",
                EventTracker.buildParams(
                    dialogData.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    dialogData.vipProduct.showGoodsName ?: ""
                )
            )
            completedCallback.call(0) // 用户取消
            dismiss()
        }


        // 绑定同意按钮事件
        (getCachedView(R.id.tvAgree) as TextView).setOnClickListener { view ->
            // 统计上报
            StatReporter.report(
                ChannelConfig.appContext,
                dialogData.vipProduct.showGoodsId,
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            EventTracker.track(
                dialogData.eventHelper?.eventName ?: "",
                EventTracker.buildParams(
                    dialogData.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    dialogData.vipProduct.showGoodsName ?: ""
                )
            )
            completedCallback.call(1) // 用户同意
            dismiss()
        }
    }


    /**
     * super.onCreate inflates the layout first, so the rule, close and agree views can be found
     * before the content and countdown use them.
     */
    override fun onCreate() {
        super.onCreate()
        setupRuleContent()
        startCountdown()
    }

    /**
     * Sends the display statistic and event every time the popup is shown. These are separate from
     * the reports sent by the close and agree buttons.
     */
    override fun onShow() {
        super.onShow()

        // 统计上报
        StatReporter.report(
            ChannelConfig.appContext,
            dialogData.vipProduct.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )

        EventTracker.track(
            dialogData.eventHelper?.eventName ?: "",
            EventTracker.buildParams(
                dialogData.eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                ckModule = StringDecoder.decode(""),
                goodsName = dialogData.vipProduct.showGoodsName ?: ""
            )
        )
    }

    /**
     * Removing the pending runnable stops further ticks from changing the button after the popup
     * is dismissed.
     */
    override fun onDismiss() {
        super.onDismiss()
        // 清除倒计时任务
        (getCachedView(R.id.tvAgree) as TextView).removeCallbacks(countdownRunnable)

    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subscription_rule
    }

    ////////////////////普通view缓存
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * getOrPut stores the first lookup for each id. When findViewById finds nothing, the function
     * returns null without caching, so later calls search again.
     */
    fun getCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById<View>(resId) ?: return null
        }
    }

    /**
     * After clearing, the next getCachedView call for each id runs findViewById again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

}
