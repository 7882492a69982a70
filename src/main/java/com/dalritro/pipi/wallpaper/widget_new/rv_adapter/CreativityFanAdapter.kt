/*
 * Renders a fan widget in two layers of RemoteViews. First a view hierarchy is inflated that is
 * never shown; its fan base image is chosen by widget code, its background is coloured and faded
 * from the saved config, and the whole view is rendered into a rounded bitmap sized for the
 * widget. An inner RemoteViews then takes that bitmap plus the fan and fan-layer images for the
 * same code. It is nested into the cleared flAnimationContainer of a container RemoteViews, and
 * only the container is pushed.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * 创意联想 - 风扇
 */
class CreativityFanAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetInfo, false) {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateRegister: WidgetUpdateParams,
        data: WidgetConfigEntity
    ) {
        val inflater = LayoutInflater.from(context)
        // With a null parent, the root's layout params from XML are not applied; the view is only
        // measured and drawn into a bitmap.
        val view = inflater.inflate(R.layout.view_widget_creativity_fan_22_1, null)
        val ivFanBase = view.findViewById<ImageView>(R.id.ivFanBase)
        if (ivFanBase != null) {
            // Fan3 and Fan2 have their own images, and any other code falls back to the fan1 set;
            // the when block below uses the same mapping for the animated parts.
            if (data.widgetCode == WidgetType.Creativity_Fan3_22.code) {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            } else if (data.widgetCode == WidgetType.Creativity_Fan2_22.code) {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            } else {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            }
        }
        // When parseConfig returns null, the defaults for this widget code stand in, and
        // defaultConfig supplies the fallback background resource.
        val config = data.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(data.widgetCode)
        val defaultConfig = CreativityConfig.forWidgetCode(data.widgetCode)
        val ivBg = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)

        BackgroundColorHelper.applyBackground(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // Alpha is set on ivBg before the view is rendered, so it becomes part of the bitmap.
        AlphaApplier.applyAlpha(ivBg,config.alpha)
        // The two entries are passed as the bitmap's width and height, in that order.
        val wh = WidgetUtils.getWidgetSizeFor(context, data)
        val result = WidgetUtils.createRoundedViewBitmap(
            view,
            wh[0],
            wh[1]
        )

        // Only Fan3 uses the _22_2 inner layout, and Fan2 and every other code use _22_1.
        var layoutId = R.layout.layout_widget_creativity_fan_22_1
        if (data.widgetCode == WidgetType.Creativity_Fan3_22.code) {
            layoutId = R.layout.layout_widget_creativity_fan_22_2
        }
        // 构造动画view
        val remote = createRemoteViews(context, layoutId)
        // The rendered background bitmap goes on the inner layout's bg view, beneath the fan
        // images set next.
        remote.setImageViewBitmap(com.melvalia.ydzmbz.R.id.bg, result)

        // 根据不同的风扇类型设置不同的风扇图片
        when (data.widgetCode) {
            WidgetType.Creativity_Fan3_22.code -> {
                remote.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
                remote.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
            }
            WidgetType.Creativity_Fan2_22.code -> {
                remote.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
                remote.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
            }
            else -> {
                remote.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
                remote.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }


        // 将动画view添加到布局中
        val finalRemote = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // The host can reapply these actions to a view it already has, so clearing the container
        // first keeps repeated updates from stacking copies of the inner view.
        finalRemote.removeAllViews(R.id.flAnimationContainer)
        finalRemote.addView(R.id.flAnimationContainer, remote)
        remote.setOnClickPendingIntent(
            com.melvalia.ydzmbz.R.id.rootView, createPendingIntent(
                context,
                widgetId
            )
        )
        // Only finalRemote is pushed, and the inner views reach the host as its child.
        appWidgetManager.updateAppWidget(widgetId, finalRemote)
    }
}
