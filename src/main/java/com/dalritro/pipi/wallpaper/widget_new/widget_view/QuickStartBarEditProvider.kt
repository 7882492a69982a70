/*
 * Drives the editor for a quick-start bar widget with up to four app slots. The saved config is
 * parsed on first use, or a default is built for the widget type. setupViews binds that config to
 * the bar views and wires their clicks. Clicks change the selected bar, and the edit callbacks
 * change that bar's app or photo or the shared colour and alpha settings. setupViews must run
 * before getConfigJson or saveIconOnSaveMyWidget, because those read the bars it collects.
 * getConfigJson writes the bars back into the same config object, which is then serialized.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.QuickStartAppSelectListener as BarEditListener
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.FilePathHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity

/**
 * 快捷启动Bar编辑模块
 */
class QuickStartBarEditProvider(entity: WidgetConfigEntity) :
    BaseEditProvider(entity) {
    /**
     * Notified together with the inherited appSelectListener each time the selected bar changes.
     */
    var listener: BarEditListener? = null

    /**
     * Parsing waits until the first read. When parseConfig returns null, a default for the widget
     * code is used. Every setter changes this one object, and getConfigJson serializes it.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(QuickStartBarConfig::class.java)
            ?: QuickStartBarConfig.createForWidgetType(widgetConfig.widgetCode)
    }
    private val config: QuickStartBarConfig
        get() = configLazy.value

    /**
     * Built by its own call and read only for the fallback background colour in
     * setBackgroundColor.
     */
    private val defaultConfig = QuickStartBarConfig.createForWidgetType(widgetConfig.widgetCode)

    /**
     * Filled once in setupViews in the order appBar1 to appBar4, skipping any view the layout
     * lacks. This order sets the order of barItems in the saved JSON.
     */
    private val bars = mutableListOf<QuickStartAppBar>()

    // 当前选中的 Bar，变化时刷新选中状态并通知监听者
    private var selectedBarId: Int by Delegates.observable(R.id.appBar1) { _, _, newValue ->
        bars.forEach { it.isSelected = it.id == newValue }
        // Null when no view has the id or the bar has no bean bound; then neither listener is
        // called.
        findSelectedBean()?.let {
            appSelectListener?.onQuickStartAppSelected(it)
            listener?.onQuickStartAppSelected(it)
        }
    }

    /**
     * Looks the bar up in rootView by id, not in the bars list.
     */
    private fun findSelectedBean() =
        rootView.findViewById<QuickStartAppBar>(selectedBarId)?.getQuickStartAppBean()

    /**
     * Writes the bean's bitmap as a PNG to a per-package path, and does nothing when the bean has
     * no bitmap.
     */
    private fun saveBitmap(bean: QuickStartAppBean) {
        val bitmap = bean.bitmap ?: return
        val file =
            FilePathHelper.getFolderPath(
                rootView.context,
                bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
            )
        // The old file is deleted first, so the new PNG replaces it rather than adding to it.
        if (FileUtils.isFileExists(file)) {
            FileUtils.delete(file)
        }

        // If the file cannot be created, nothing is written and only a debug log records the path.
        if (FileUtils.createOrExistsFile(file)) {
            val opFile = File(file)
            FileOutputStream(opFile).use { bos ->
                //NOTE 这里硬性限制了图片必须为png格式。
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            }
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + file)
        }
    }

    override fun getLocalAppList(): ArrayList<QuickStartAppBean> = QuickStartWidgetHelper.get全部快捷()

    /**
     * 选取应用时补全默认图标资源，并保留当前 Bar 原有的图片。
     */
    override fun setQuickStartApp(bean: QuickStartAppBean) {
        super.setQuickStartApp(bean)
        val appBar = rootView.findViewById<QuickStartAppBar>(selectedBarId) ?: return
        var defaultBean: QuickStartApp4DbBean? = null
        for (item in QuickStartWidgetHelper.getDefaultApps()) {
            if (item.appPackName == bean.appPackName) {
                defaultBean = item
                break
            }
        }
        // Read before rebinding so a photo already chosen for this slot survives an app change.
        val oriBean = appBar.getQuickStartAppBean()
        defaultBean?.let {
            bean.resId = it.resId
            bean.horizontalResId = it.horizontalResId
            bean.verticalResId = it.verticalResId
        }
        // Becomes an empty string when the bar had no bean bound.
        bean.fileUrl = oriBean?.fileUrl ?: ""
        appBar.bindBean(bean)
    }

    @Suppress("DuplicatedCode")
    override fun getPreviewSize(): Size {
        val appBar = rootView.findViewById<QuickStartAppBar>(selectedBarId)
        return if (appBar.getDirection() == 0) {
            //竖着放的
            Size(3, 4)
        } else {
            Size(4, 3)
        }
    }

    /**
     * The string is stored as the selected bar's fileUrl. Nothing happens if no bar is selected or
     * it has no bean.
     */
    override fun setPhoto(bean: String) {
        val appBar = rootView.findViewById<QuickStartAppBar>(selectedBarId) ?: return
        val oriBean = appBar.getQuickStartAppBean()
        oriBean?.let {
            it.fileUrl = bean
            appBar.bindBean(oriBean)
        }
    }

    override fun setTextColor(bean: ColorBean) {
        // Recorded for every widget type, so the colour is saved even for types whose clocks are
        // not recoloured here.
        config.textColor = bean
        if (widgetConfig.widgetCode == WidgetType.Quick_Start_Bar_42.code || widgetConfig.widgetCode == WidgetType.Quick_Start_Bar_12.code || widgetConfig.widgetCode == WidgetType.Quick_Start_Bar_21.code) {

        } else {
            rootView.findViewById<TextClock>(R.id.textClock1)?.let {
                // The lambda is handed to TextColorApplier as the clock's fallback colour.
                TextColorApplier.applyTextColor(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock2)?.let {
                TextColorApplier.applyTextColor(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock3)?.let {
                TextColorApplier.applyTextColor(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock4)?.let {
                TextColorApplier.applyTextColor(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    /**
     * Bars without a bean are skipped, so the list can be shorter than the number of bars. Items
     * are stored by order, not by bar id. Only package, name and fileUrl are kept. setupViews
     * restores resource ids from the default apps and the bitmap from its file.
     */
    override fun getConfigJson(): String {
        val itemList = mutableListOf<QuickStartApp4DbBean>()
        bars.forEach {
            it.getQuickStartAppBean()?.apply {
                itemList.add(
                    QuickStartApp4DbBean(
                        appPackName,
                        appName,
                        fileUrl
                    )
                )
            }
        }
        config.barItems = itemList
        return GsonUtils.toJson(config)
    }

    /**
     * Writes each bound bar's bitmap to disk, then sends one tracking event. The event names all
     * quick-start apps, the apps on the bars, and the apps whose bar has a photo.
     */
    fun saveIconOnSaveMyWidget() {
        bars.forEach {
            it.getQuickStartAppBean()?.apply {
                saveBitmap(this)
            }
        }
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                appList = QuickStartWidgetHelper.get全部快捷().joinToString(separator = StringDecoder.decode("")) { it.appName },
                pictureApp = bars.map { it.getQuickStartAppBean()?.appName }
                    .joinToString(separator = StringDecoder.decode("")),
                pictureList = bars
                    .filter {
                        // Keeps only bars whose bean has a non-empty fileUrl; bars without a bean
                        // are dropped too.
                        !it.getQuickStartAppBean()?.fileUrl.isNullOrEmpty()
                    }
                    .map { it.getQuickStartAppBean()?.appName }
                    .joinToString(separator = StringDecoder.decode("")),
                widgetCode = widgetConfig.widgetCode,
            )
        )
    }

    /**
     * Options grow by widget type: 12 and 21 offer app and photo; 42 adds background and alpha;
     * all other codes also add text colour. The app option is prefilled with the selected bar's
     * bean, which may be null.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val appBean = findSelectedBean()
        return if (widgetConfig.widgetCode == WidgetType.Quick_Start_Bar_12.code || widgetConfig.widgetCode == WidgetType.Quick_Start_Bar_21.code) {
            mutableListOf(
                EditConfig.AppSelect(appBean),
                EditConfig.PhotoSelect(),
            )
        } else if (widgetConfig.widgetCode == WidgetType.Quick_Start_Bar_42.code) {
            mutableListOf(
                EditConfig.AppSelect(appBean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )
        } else {
            mutableListOf(
                EditConfig.AppSelect(appBean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    override fun setBackgroundColor(bean: BackgroundColorChoose) {
        // Returns before updating config if the layout has no ivBg, so the choice is then not
        // saved.
        val ivBg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg) ?: return
        config.backgroundColor = bean

        // If the applier falls back, the default config's colour is used, not the previous choice.
        BackgroundColorHelper.applyBackground(rootView.context, ivBg, bean) {
            ivBg.setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        }
    }

    override fun setAlpha(alpha: Int) {
        // The config is updated even when the layout has no ivBg to show the alpha.
        super.setAlpha(alpha)
        config.alpha = alpha
        rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)?.let {
            AlphaApplier.applyAlpha(it, alpha)
        }
    }

    fun setEditListener(listener: BarEditListener) {
        this.listener = listener
    }

    @Suppress("DuplicatedCode")
    override fun setupViews(context: Context) {
        setBackgroundColor(config.backgroundColor)
        val appBar1 = rootView.findViewById<QuickStartAppBar>(R.id.appBar1)
        val appBar2 = rootView.findViewById<QuickStartAppBar>(R.id.appBar2)
        val appBar3 = rootView.findViewById<QuickStartAppBar>(R.id.appBar3)
        val appBar4 = rootView.findViewById<QuickStartAppBar>(R.id.appBar4)

        val allApps = QuickStartWidgetHelper.getDefaultApps()
        config.barItems.forEachIndexed { index, appBean ->
            val defaultBean = allApps.firstOrNull { it.appPackName == appBean.appPackName }
            val newBean = QuickStartAppBean(
                appPackName = appBean.appPackName,
                appName = appBean.appName,
                resId = defaultBean?.resId ?: 0,
                horizontalResId = defaultBean?.horizontalResId ?: 0,
                verticalResId = defaultBean?.verticalResId ?: 0,
                fileUrl = appBean.fileUrl,
                bitmap = if (FileUtils.isFileExists(appBean.getPath())) {
                    BitmapFactory.decodeFile(appBean.getPath())
                } else {
                    null
                },
            )
            when (index) {
                0 -> {
                    appBar1?.bindBean(newBean)
                }

                1 -> {
                    appBar2?.bindBean(newBean)
                }

                2 -> {
                    appBar3?.bindBean(newBean)
                }

                3 -> {
                    appBar4?.bindBean(newBean)
                }
            }
        }

        // Bars are collected only after binding; the order here is the order getConfigJson saves.
        appBar1?.let {
            bars.add(it)
        }
        appBar2?.let {
            bars.add(it)
        }
        appBar3?.let {
            bars.add(it)
        }
        appBar4?.let {
            bars.add(it)
        }

        appBar1?.let {
            it.setOnClickListener(::onFirstBarClick)
        }

        appBar2?.let {
            it.setOnClickListener(::onSecondBarClick)
        }

        appBar3?.let {
            it.setOnClickListener(::onThirdBarClick)
        }

        appBar4?.let {
            it.setOnClickListener(::onFourthBarClick)
        }

        // Assigning the initial value again fires the observer, so appBar1 is marked selected and
        // the listeners get its bean. In other scenes no bar starts marked selected.
        if (scene == WidgetProviderScene.WIDGET_DETAIL) {
            selectedBarId = R.id.appBar1
        }
    }

    @Suppress("DuplicatedCode")
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.Quick_Start_Bar_12.code -> {
                R.layout.view_widget_quick_start_bar_12_1_preview
            }

            WidgetType.Quick_Start_Bar_21.code -> {
                R.layout.view_widget_quick_start_bar_21_1_preview
            }

            WidgetType.Quick_Start_Bar_42.code -> {
                R.layout.view_widget_quick_start_bar_42_1
            }

            WidgetType.Quick_Start_Bar_44.code -> {
                R.layout.layout_widget_quick_start_bar_44_1_preview
            }

            else -> {
                R.layout.layout_widget_quick_start_bar_22_1_preview
            }
        }
    }

    /**
     * All four click handlers do the same thing: the clicked view's id becomes the selection,
     * which triggers the observer.
     */
    private fun onFirstBarClick(view: View) {
        selectedBarId = view.id
    }

    private fun onSecondBarClick(view: View) {
        selectedBarId = view.id
    }

    private fun onThirdBarClick(view: View) {
        selectedBarId = view.id
    }

    private fun onFourthBarClick(view: View) {
        selectedBarId = view.id
    }

}
