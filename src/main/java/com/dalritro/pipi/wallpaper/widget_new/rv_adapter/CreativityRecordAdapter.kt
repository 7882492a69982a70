/*
 * Renders the record-style creativity widget. It inflates an ordinary view tree, styles that
 * tree's background from the stored or default config and draws it into a bitmap. That bitmap
 * becomes the background of a RemoteViews layout, and fixed record images are stacked on top of
 * it. The layout gets the base class's click intent and is placed inside an animation container
 * before being pushed to AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * 创意小组件 - 唱片 平台适配器
 *
 * 职责：
 * - 创建平台特定的 RemoteViews
 * - 应用样式（背景色、透明度）
 * - 构建平台特定的 PendingIntent
 * - 更新小组件
 *
 */
class CreativityRecordAdapter(
    widgetId: Int,
    widgetInfo: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetInfo, eventBusEnabled = false) {


    /**
     * Reads the widgetInfo argument, not the constructor's copy, and never reads params.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetConfigEntity
    ) {
        // 加载内容视图
        val inflater = LayoutInflater.from(context)
        // The null parent means the view is never attached; it exists only to be measured and
        // drawn into the bitmap at step 68.
        val contentView = inflater.inflate(R.layout.view_widget_creativity_record_22_1, null)
        val ivFanBase = contentView.findViewById<ImageView>(R.id.ivFanBase)
        ivFanBase?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // 解析配置
        var config = widgetInfo.parseConfig(CreativityConfig::class.java)
        // When parseConfig yields null, the defaults for this widget code are used, so config is
        // non-null from here on.
        if (config == null) {
            config = CreativityConfig.forWidgetCode(widgetInfo.widgetCode)
        }

        // 获取默认配置，用于背景兜底
        val defaultConfig = CreativityConfig.forWidgetCode(widgetInfo.widgetCode)

        // 根据配置动态设置背景
        val ivBg = contentView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)

        // The fallback lambda sets the default config's background resource; BackgroundColorHelper
        // decides when to call it.
        BackgroundColorHelper.applyBackground(
            context, ivBg, config.backgroundColor,
            fallback = { ivBg.setImageResource(defaultConfig.backgroundColor.resId) }
        )

        // 应用透明度
        AlphaApplier.applyAlpha(ivBg, config.alpha)

        // widgetSize is read as width at index 0 and height at index 1; every change to
        // contentView must happen before this bitmap is drawn.
        val widgetSize = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        val bgBitmap = WidgetUtils.createBitmapFromView(contentView, widgetSize[0], widgetSize[1])
        // 创建 RemoteViews
        val remoteViews = createRemoteViews(context,R.layout.layout_widget_creativity_record_22_1)
        remoteViews.setImageViewBitmap(com.melvalia.ydzmbz.R.id.bg,bgBitmap)
        remoteViews.setImageViewResource(R.id.ivRecordBase,R.mipmap.img_widget_creativity_record1_22_2)
        remoteViews.setImageViewResource(R.id.ivRecord,R.mipmap.img_widget_creativity_record1_22_3)
        remoteViews.setImageViewResource(R.id.ivRecordLayer,R.mipmap.img_widget_creativity_record1_22_4)

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(com.melvalia.ydzmbz.R.id.rootView, createPendingIntent(context, widgetId))

        // The content is nested in a container layout; removeAllViews before addView stops
        // repeated updates from adding extra children.
        val animationRemoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        animationRemoteViews.removeAllViews(R.id.flAnimationContainer)
        animationRemoteViews.addView(R.id.flAnimationContainer, remoteViews)
        appWidgetManager.updateAppWidget(widgetId, animationRemoteViews)
    }




}
