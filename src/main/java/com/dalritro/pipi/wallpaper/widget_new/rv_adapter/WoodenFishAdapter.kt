/*
 * Drives a wooden fish home-screen widget. onUpdate stores the context and calls refreshWidget,
 * which pushes freshly built base views and starts or stops the auto-tap timer according to the
 * config's autoClick flag. In manual mode a click broadcasts widgetAction to the provider;
 * onReceive passes it to handleTap, which plays the configured sound, redraws the tap animation
 * and text, and on every tenth tap requests a special effect. In auto mode, timer ticks go through
 * onAutoTick to the same redraw. Every path re-reads the config from widgetInfo, falls back to a
 * default built from the widget code, and does nothing until onUpdate has set widgetContext.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DeviceStatusChangeEvent
import unnamed.DesktopOverlayWidget
import unnamed.PollingTimer
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils
import unnamed.WoodenFishPlayer

class WoodenFishAdapter(
    widgetId: Int,
    appWidgetInfo: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, appWidgetInfo) {

    private val woodenFishPlayer by lazy { WoodenFishPlayer() }
    /**
     * Manual taps since the last special effect; it stays within 0 to 9 between taps.
     */
    private var tapCount = 0
    /**
     * Set only in onUpdate; until then handleTap, refreshWidget and onAutoTick return without
     * doing anything.
     */
    private var widgetContext: Context? = null
    /**
     * Each timer tick is forwarded to onAutoTick, which redraws only while the config is still in
     * auto mode.
     */
    private val autoTapTimer = PollingTimer(object : PollingTimer.Callback {
        override fun onTick() {
            onAutoTick()
        }
    })

    companion object {
        // @JvmField exposes the action as a plain static field; the same value is set on the click
        // broadcast and checked in onReceive, so the two must stay equal.
        @JvmField
        val widgetAction = StringDecoder.decode("")
    }

    private fun handleTap() {
        val context = widgetContext ?: return
        (widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForWidget(widgetInfo.widgetCode)).apply {
            val defConfig = WoodenFishConfig.createForWidget(widgetInfo.widgetCode)
            playSound(context, sound.soundName)
            // In auto mode a tap only plays the sound, because the timer owns the redraws;
            // tapCount is not advanced here.
            if (autoClick.auto) return
            updateTapViews(context, this, defConfig)

            //每敲击10次触发一次特效
            if (++tapCount == 10) {
                tapCount = 0

                specialEffects.effectName.apply {
                    // This return leaves handleTap itself, because apply is inline.
                    if (isEmpty()) return
                    DesktopOverlayWidget.requestSpecialEffectOverlay(context, this)
                }
            }
        }
    }

    private fun playSound(context: Context, soundName: String) {
        // The sound is matched by name, so a name with no WoodenFishSound entry plays nothing.
        WoodenFishSound.values().find { element -> element.soundName == soundName }?.let {
            //播放音效
            woodenFishPlayer.play(context, it)
        }
    }

    private fun refreshWidget() {
        val context = widgetContext ?: return
        (widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForWidget(widgetInfo.widgetCode)).apply {
            // A full update with base views replaces the whole widget, which drops any tap
            // animation and text added by updateTapViews.
            val views = getBaseRemotes(context, this, WoodenFishConfig.createForWidget(widgetInfo.widgetCode))
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
            // The timer follows the config on every refresh, so turning autoClick off takes effect
            // at the next refresh.
            if (autoClick.auto) startAutoTapping() else stopAutoTapping()
        }
    }

    private fun stopAutoTapping() {
        autoTapTimer.stop()
    }

    private fun startAutoTapping() {
        autoTapTimer.start()
    }

    private fun onAutoTick() {
        val context = widgetContext ?: return
        (widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForWidget(widgetInfo.widgetCode)).apply {
            val defConfig = WoodenFishConfig.createForWidget(widgetInfo.widgetCode)
            //只有自动敲击的时候才执行
            if (!autoClick.auto) return
            updateTapViews(context, this, defConfig)
        }
    }

    /**
     * The today count is incremented before getBaseRemotes runs, so tvTodayClick already shows the
     * new total.
     */
    private fun updateTapViews(context: Context, config: WoodenFishConfig, defConfig: WoodenFishConfig) {
        //增加今日点击次数
        DesktopOverlayWidget.incrementTodayCount()
        //刷新 计数
        getBaseRemotes(context, config, defConfig).apply {
            //移除敲击动画与文字的容器
            removeAllViews(R.id.flWoodenFishContainer)
            removeAllViews(R.id.flWoodenFishTextContainer)
            addView(
                    R.id.flWoodenFishContainer,
                    createRemoteViews(context,
                            when {
                                // Any widget code not matched here falls back to the 22 animation
                                // layout.
                                widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_kick_once
                                widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_kick_once
                                widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_kick_once
                                else -> R.layout.layout_widget_wooden_fish_22_kick_once
                            }
                    )
            )
            //添加文字
            addView(
                    R.id.flWoodenFishTextContainer,
                    createRemoteViews(context,
                            if (widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish_42.code || widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish2_42.code) R.layout.layout_widget_wooden_fish_42_text_once else R.layout.layout_widget_wooden_fish_22_text_once
                    ).apply {
                        setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
                        // If the configured text color is disabled, the default config's color is
                        // used; the same rule applies to tvTodayClick.
                        setTextColor(R.id.tvWoodenFishText, (if (!config.textColor.disable) config.textColor else defConfig.textColor).color)
                    })
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, this)
        }
    }

    /**
     * Builds the widget's base views: the layout is chosen by widget code, the background is
     * rendered to a bitmap, then the count and the click targets are set.
     */
    private fun getBaseRemotes(context: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig): RemoteViews =
            createRemoteViews(context,
                    when {
                        widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_1
                        widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_1
                        widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_1
                        else -> R.layout.layout_widget_wooden_fish_22_1
                    }
            ).apply {
                // Inflated off screen only to be drawn into the background bitmap. Only
                // WoodenFish_42 gets the 42 layout, so WoodenFish2_42 uses the 22 one.
                val view = LayoutInflater.from(context)
                    .inflate(
                        when {
                            widgetInfo.widgetCode == WidgetType.Creativity_WoodenFish_42.code ->
                                R.layout.layout_widget_custom_remote_temple_42
                            else ->
                                R.layout.layout_widget_custom_remote_temple_22
                        }, null
                    )
                BackgroundColorHelper.applyBackground(
                    context,
                    view.findViewById<ImageView>(R.id.bg),
                    config.backgroundColor,
                    {
                        // Color.parseColor throws on a malformed string, so the default config's
                        // background color must be a parseable color.
                        view.findViewById<ImageView>(R.id.bg)
                            .setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
                    })
                //把布局渲染成位图作为背景
                val widgetUtils = WidgetUtils
                // The first two entries of the returned size are used as the bitmap's width and
                // height.
                val widgetSize = widgetUtils.getWidgetSizeFor(context, widgetInfo)
                widgetUtils.createBitmapFromView(
                    view,
                    widgetSize[0],
                    widgetSize[1]
                )
                    .let { resource -> setImageViewBitmap(com.melvalia.ydzmbz.R.id.ivBg, resource) }
                setTextViewText(R.id.tvTodayClick, StringDecoder.decode("") + DesktopOverlayWidget.getTodayCount())
                setTextColor(R.id.tvTodayClick, (if (!config.textColor.disable) config.textColor else defaultConfig.textColor).color)
                //放大view
                val activityIntent = WoodenFishTappingAct.createIntent(context, widgetInfo.widgetCode, config.sound.soundName, config.clickText.text)
                // The offsets keep the activity and broadcast requests apart for each widget. For
                // widget 5 this gives 2005 here and 1005 below. FLAG_UPDATE_CURRENT replaces the
                // extras of a matching pending intent.
                val resultPendingIntent = PendingIntent.getActivity(context, widgetId + 2000, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                setOnClickPendingIntent(
                    R.id.ivEnlarge,
                    resultPendingIntent
                )
                //点击图片进行点击
                if (!config.autoClick.auto) {
                    val it = Intent(context, AppWidget22Provider::class.java)
                    val requestCode = widgetId + 1000
                    //到自身进行广播
                    it.putExtra(StringDecoder.decode(""), widgetId)
                    it.action = widgetAction
                    setOnClickPendingIntent(com.melvalia.ydzmbz.R.id.rootView, PendingIntent.getBroadcast(context, requestCode, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                }
            }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        // The refresh runs once per matching entry, so a repeated matching entry refreshes more
        // than once.
        for (change in event.changes) {
            val changeDeviceStatus = StringDecoder.decode("")
            if (change == changeDeviceStatus) {
                refreshWidget()
            }
        }
    }

    override fun onReceive(contextReceive: Context, intent: Intent) {
        // Other actions are ignored. handleTap uses the stored widgetContext, not contextReceive,
        // so a tap before the first onUpdate has no effect.
        if (intent.action == widgetAction) handleTap()
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: WidgetUpdateParams, widgetItem: WidgetConfigEntity) {
        widgetContext = context
        refreshWidget()
    }

    override fun onStop() {
        // The timer is stopped before the player is released, so no tick should redraw during or
        // after the release.
        stopAutoTapping()
        woodenFishPlayer.releasePlayer()
    }
}
