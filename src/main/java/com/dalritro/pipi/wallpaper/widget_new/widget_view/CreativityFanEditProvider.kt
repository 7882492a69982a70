/*
 * Drives the edit preview of the creativity fan widgets: the widget code picks the preview layout
 * and which set of three fan images fills it, while background colour and alpha are the only user
 * edits. Both edits are written into the lazily loaded config before being applied to the ivBg
 * image view, so getConfigJson serializes the values last applied. setupViews replays the stored
 * values through the same setters, and every view is looked up in rootView, so the layout must
 * already be inflated.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class CreativityFanEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    // Stored config, or the default one for this widget code when none is stored
    private val configLazy = lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(widgetConfig.widgetCode)
    }
    private val config by configLazy

    /**
     * Read only by the background fallback; unlike config, nothing in this class assigns to it.
     */
    private val defaultConfig = CreativityConfig.forWidgetCode(widgetConfig.widgetCode)

    /**
     * Serializes the live config object, so any colour or alpha passed to the setters since
     * construction is included.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getTips(): String = StringDecoder.decode("")

    /**
     * Seeds the two editable settings with the current config values; a new list is built on each
     * call.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    /**
     * Only Fan3_22 gets the 22_2 preview layout; every other code, Fan2_22 included, gets 22_1.
     */
    override fun getLayoutRes(widgetCode: String): Int =
        if (widgetCode == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }

    override fun setupViews(context: Context) {
        val ivFanBase = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = rootView.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)
        // Each branch fills base, fan and top layer with the matching _4, _3 and _2 images; any
        // code other than Fan3_22 or Fan2_22 falls to the fan1 set, so Fan2_22 ends up with fan2
        // images inside the 22_1 layout.
        when (widgetConfig.widgetCode) {
            WidgetType.Creativity_Fan3_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }

            WidgetType.Creativity_Fan2_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }

            else -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }
        // Replays the stored choices through the setters, which write the same values back into
        // config.
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    override fun startLayoutAnimation() {
        val layout = rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // The safe call means a layout without fanFrameLayout just skips the animation.
        layout?.scheduleLayoutAnimation()
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before drawing, so getConfigJson reflects the choice even when the helper takes
        // the fallback path.
        config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
        val context = rootView.context
        // Fallback: show the default background image
        BackgroundColorHelper.applyBackground(context, bg, choose) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Recorded in config, then applied only to ivBg; the fan images are not passed to the
        // applier.
        config.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
        AlphaApplier.applyAlpha(bg, alpha)
    }
}
