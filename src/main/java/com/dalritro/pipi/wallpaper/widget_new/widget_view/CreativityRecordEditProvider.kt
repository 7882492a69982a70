/*
 * Backs the edit preview of the creativity record widget. A config is parsed from the stored
 * widget entity, or built from the widget code's defaults when parsing gives null.
 * setBackgroundColor and setAlpha write each change into that config before drawing it on the
 * preview, so getConfigJson returns what the user picked. setupViews sets the three record images
 * and then replays the stored background and alpha through those same setters.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class CreativityRecordEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {
    private val configLazy = lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java)?:CreativityConfig.forWidgetCode(widgetConfig.widgetCode)
    }
    /**
     * Built once, up front, from the widget code alone; it only supplies the fallback background
     * image, whatever the user has chosen.
     */
    private val defaultConfig = CreativityConfig.forWidgetCode(widgetConfig.widgetCode)
    private val lazyConfig get() = configLazy.value
    override fun getConfigJson(): String {
        return GsonUtils.toJson(lazyConfig)
    }


    /**
     * 修改透明度
     */
    override fun setAlpha(progress: Int) {
        // Stored first so a later getConfigJson includes the new alpha even though only the view
        // is changed below.
        lazyConfig.alpha = progress
        val ivBg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
        AlphaApplier.applyAlpha(ivBg,progress)
    }

    override fun getTips(): String {
        return StringDecoder.decode("")
    }

    /**
     * The editor gets a background color item and then an alpha item, each seeded with the current
     * config values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
    }

    override fun setupViews(context: Context) {
        val ivRecordBase = rootView.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = rootView.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = rootView.findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        // Going through the public setters writes the same values back into the config, which
        // changes nothing, and draws them on the preview.
        setBackgroundColor(lazyConfig.backgroundColor)
        setAlpha(progress = lazyConfig.alpha)
    }

    /**
     * 修改背景色
     */
    override fun setBackgroundColor(bean: BackgroundColorChoose) {
        lazyConfig.backgroundColor = bean
        val ivBg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
        // The lambda gives BackgroundColorHelper a way to show the default config's background
        // resource on ivBg.
        BackgroundColorHelper.applyBackground(rootView.context, ivBg, bean){
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun startLayoutAnimation() {
        val fanFrameLayout = rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // The safe call means a layout without fanFrameLayout simply plays no animation.
        fanFrameLayout?.scheduleLayoutAnimation()
    }

    override fun getLayoutRes(type: String): Int {
        // The type argument is not used; every type code gets this one preview layout.
        return R.layout.layout_widget_creativity_record_22_1_preview
    }
}
