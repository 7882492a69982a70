/*
 * Builds a battery widget preview view for a handful of widget codes and keeps it updated.
 * inflateView must run first: it picks a layout by widget code (or an empty FrameLayout for any
 * other code), gives it square layout params, stores it in batteryView and replaces widgetModel.
 * The update methods then look up child views by id inside batteryView and do nothing while it is
 * null. Each update checks the current widget code, because each layout holds different children.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity

/**
 * widgetModel starts as the constructor value and is replaced by each inflateView call, so updates
 * follow the most recently inflated code.
 */
class BatteryViewLogic(private var widgetModel: WidgetConfigEntity) {
    /**
     * Null until inflateView runs; every update method quietly skips its work in that case.
     */
    var batteryView: View? = null //电量的view

    //更新背景色
    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        if (widgetModel.widgetCode in listOf(WidgetType.XPanel_Pill.code, WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code)) {
            // Returns when no view has been inflated yet or the layout has no ivBg.
            val context = batteryView?.context ?: return
            val imgBgView = batteryView?.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg) ?: return
            // The trailing lambda sets the per-code default background: the pill and milk tea bear
            // codes get their own mipmap, the two expression codes get a transparent background.
            BackgroundColorHelper.applyBackground(context, imgBgView, choose) {
                if (widgetModel.widgetCode==WidgetType.XPanel_Pill.code) {
                    imgBgView.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
                } else if (widgetModel.widgetCode==WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    imgBgView.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                } else {
                    imgBgView.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }

    fun updateTextColor(bean: ColorBean) {
        val tvBattery = batteryView?.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvBattery)
        val tvPre = batteryView?.findViewById<TextView>(R.id.tvPre)
        // Default colors are rebuilt from the current widget code on every call.
        val defaultConfig = BatteryCustomConfig.create(widgetModel.widgetCode)
        tvBattery?.apply {
            // In auto mode the battery text goes back to the config's default text color.
            TextColorApplier.applyTextColor(tvBattery, bean, onSwitchToAutoMode = {
                tvBattery.setTextColor(defaultConfig.textColor.color)
            })
        }

        // tvPre exists only in some layouts; the null-safe apply skips it when absent.
        tvPre?.apply {
            TextColorApplier.applyTextColor(tvPre, bean, onSwitchToAutoMode = {
                if (widgetModel.widgetCode==WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            })
        }
    }

    //更新电量
    fun updateBatteryLevel() {
        // Returns before reading device status when nothing has been inflated.
        val view = batteryView ?: return

        // Device status is read once per call; getCacheLimit() supplies the level shown by every
        // branch below.
        val mediaSettings = NewAppWidgetManager.getDeviceStatus()
        // These three layouts show the level as text with a percent sign and also pass it to
        // ivStatus as the drawable level, so level-aware drawables can change their look.
        if (widgetModel.widgetCode==WidgetType.XPanel_Strange_Face.code ||
            widgetModel.widgetCode==WidgetType.XPanel_Panda.code ||
            widgetModel.widgetCode == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
            val tvBattery = view.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvBattery)
            val ivStatus = view.findViewById<ImageView>(R.id.ivStatus)
            tvBattery.text = "${mediaSettings.getCacheLimit()}%"
            // The lookups are used without null checks, so these layouts must contain tvBattery
            // and ivStatus.
            ivStatus.setImageLevel(mediaSettings.getCacheLimit())
        } else if (widgetModel.widgetCode==WidgetType.XPanel_Pill.code) {
            val tvBattery = view.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvBattery)
            // The pill layout shows the bare number, without a percent sign.
            tvBattery.text = "${mediaSettings.getCacheLimit()}"
            val progress = view.findViewById<SimpleHorizontalProgressBar>(com.melvalia.ydzmbz.R.id.pbBattery)
            // Below 20 the progress2 drawable is used, otherwise progress1; for example 19 selects
            // progress2 and 20 selects progress1.
            progress.setProgressBarDrawable(if (mediaSettings.getCacheLimit() < 20) {
                ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress2)
            } else {
                ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress1)
            })
            // The drawable is swapped before the progress value is set.
            progress.progress = mediaSettings.getCacheLimit()
        } else if (widgetModel.widgetCode in listOf(WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Expression_12.code)) {
            val appBar1 = view.findViewById<ImageView>(R.id.appBar1)
            appBar1.setImageLevel(mediaSettings.getCacheLimit())
        }
    }

    fun inflateView(context: Context, widgetConfig: WidgetConfigEntity): View {
        // Inflating with a null parent drops the root's layout params, which is why they are set
        // explicitly below.
        val view = when (widgetConfig.widgetCode) {
            WidgetType.XPanel_Strange_Face.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_strange_face_power_22_1, null)
            }
            WidgetType.XPanel_Panda.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
            }
            WidgetType.XPanel_Pill.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
            }
            WidgetType.XPanel_Expression_12.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_12_1, null)
            }
            WidgetType.XPanel_Expression_21.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_21_1, null)
            }

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
            }
            else -> FrameLayout(context)
        }
        // Every layout, including the FrameLayout fallback, becomes a square sized by the
        // pipi_dp_140 dimension.
        val size = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        view.layoutParams = ViewGroup.LayoutParams(size, size)
        batteryView = view
        // The model is swapped after the view is built, so later update calls match the new
        // layout.
        widgetModel = widgetConfig
        return view
    }

    fun updateBackgroundAlpha(alpha:Int) {
        // The pill code is not listed here, so its background alpha is never changed, although
        // updateBackgroundColor handles it.
        if (widgetModel.widgetCode in listOf(WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code)) {
            val view: ImageView? = batteryView?.findViewById(com.melvalia.ydzmbz.R.id.ivBg)
            if (view != null) {
                AlphaApplier.applyAlpha(view, alpha)
            }
        }
    }
}
