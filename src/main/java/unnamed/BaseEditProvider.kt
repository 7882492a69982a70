/*
 * Base of a widget editor: it inflates the preview once, lets subclasses redraw it from their
 * config, and receives each edit through open setters that do nothing unless overridden. Saving
 * copies the subclass's config JSON into the shared widgetConfig, the same object that
 * getEditedConfig hands back. Weather for a chosen place is fetched through the preview's context
 * and delivered to onWeatherUpdated.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 小组件编辑器：在详情页中显示一个小组件的预览，接收各项编辑（背景、透明度、文字颜色 ……），
 * 并把编辑后的配置写回 [widgetConfig]。
 * 子类给出预览布局 [getLayoutRes]、可编辑项 [getEditConfigs]、配置 json [getConfigJson]，
 * 在 [setupViews] 中按配置绘制预览，并覆写它支持的编辑项。
 */
abstract class BaseEditProvider(val widgetConfig: WidgetConfigEntity) {

    /** 预览视图（[getLayoutRes] 的布局） */
    lateinit var rootView: View
        /**
         * Written only by attachContainer, so it stays uninitialized until that runs.
         */
        private set

    /** 所在场景 */
    var scene: WidgetProviderScene? = null

    /** 快捷启动应用被选中时通知编辑面板 */
    protected var appSelectListener: QuickStartAppSelectListener? = null
        /**
         * Set only through attach, so subclasses read it as null until the edit panel attaches.
         */
        private set

    /** 预览布局 */
    abstract fun getLayoutRes(widgetCode: String): Int

    /** 此小组件可编辑的项 */
    abstract fun getEditConfigs(): List<EditConfig>

    /** 当前配置的 json */
    abstract fun getConfigJson(): String

    /** 按当前配置绘制预览 */
    open fun setupViews(context: Context) {}

    /**
     * 把预览放进 [container]：首次调用时加载预览布局
     */
    fun attachContainer(context: Context, container: ViewGroup) {
        // Later calls keep the first inflated view. The container is passed only for layout
        // parameters, since attachToRoot is false.
        if (!::rootView.isInitialized) {
            // The layout is chosen by this widget's own widgetCode.
            rootView = LayoutInflater.from(context).inflate(getLayoutRes(widgetConfig.widgetCode), container, false)
        }
    }

    /** 重新绘制预览 */
    open fun refreshView(context: Context) {
        // The default redraw is a full setupViews pass.
        setupViews(context)
    }

    /** 编辑面板接管此编辑器 */
    fun attach(listener: QuickStartAppSelectListener) {
        // Replaces any earlier listener.
        appSelectListener = listener
    }

    /** 编辑后的小组件配置 */
    fun getEditedConfig(): WidgetConfigEntity {
        // Writes into widgetConfig and returns that same object, not a copy, so callers share it
        // with the editor.
        widgetConfig.configJson = getConfigJson()
        return widgetConfig
    }

    /** 保存编辑 */
    open fun onSave() {
        // Does the same write as getEditedConfig; an override that skips this call leaves
        // configJson as it was.
        widgetConfig.configJson = getConfigJson()
    }

    /**
     * True only for the widgetCode this editor was built with.
     */
    open fun isSupported(widgetCode: String): Boolean = widgetCode == widgetConfig.widgetCode

    /** 预览（照片、背景图）的宽高比，null 为不限 */
    open fun getPreviewSize(): Size? = null

    /** 可选的预览尺寸 */
    open fun getPreviewSizes(): List<Size> = emptyList()

    /**
     * These setters do nothing by default, so an edit reaches the preview only if the subclass
     * overrides its setter.
     */
    open fun startLayoutAnimation() {}

    open fun onVisibilityChanged() {}

    open fun setBackgroundColor(choose: BackgroundColorChoose) {}

    open fun setAlpha(alpha: Int) {}

    open fun setTextColor(bean: ColorBean) {}

    open fun setTimeFormat(is24Hour: Boolean) {}

    open fun setStudentGender(gender: Int) {}

    open fun setPhoto(path: String) {}

    open fun removePhoto(position: Int) {}

    open fun updatePhoto(origin: Int, position: Int) {}

    open fun setIconColumnNum(bean: IconColumnNumBean) {}

    open fun setIconCorner(corner: EditConfig.IconCorner) {}

    open fun setQuickStartApp(bean: QuickStartAppBean) {}

    /**
     * The default is a new empty list on each call.
     */
    open fun getLocalAppList(): ArrayList<QuickStartAppBean> = arrayListOf()

    open fun commitPictureBorder() {}

    open fun saveCustomText() {}

    open fun setSpecialEffect() {}

    open fun selectWoodenFishSound(soundId: String) {}

    open fun setAutoTapping(auto: Boolean) {}

    open fun saveMemorialDay() {}

    open fun notifyUpdate() {}

    open fun getAvatars(): ArrayList<CustomAvatarBean> = arrayListOf()

    open fun saveAvatar() {}

    open fun setAirConditionerEffect(on: Boolean) {}

    /** 选定位置后取天气（[pageCount] 天），交给 [onWeatherUpdated] */
    open fun setLocation(bean: LocationBean) {
        // Reads rootView, so it throws if attachContainer has not run yet; a failed fetch reaches
        // onWeatherUpdated as null.
        WeatherFetcher(rootView.context).fetchWeather(bean, pageCount()) { result ->
            onWeatherUpdated(result.getOrNull())
        }
    }

    /** 详情页标题下的提示 */
    open fun getTips(): String = ""

    /** 需要的天气预报天数 */
    open fun pageCount(): Int = 1

    /** 天气已取到（失败为 null） */
    open fun onWeatherUpdated(weather: WeatherFetcher.LocationWeather?) {}

    // 子类在预览绘制过程中的各步
    open fun pushWidgetData() {}

    open fun applyText() {}

    open fun refreshAvatar() {}

    open fun updateAvatar() {}

    open fun updatePreview() {}

    open fun updatePreview(position: Int) {}

    open fun bindPhotoItem(index: Int) {}

    open fun refreshPhoto(index: Int) {}

    open fun loadPhotoImage(position: Int, subPosition: Int) {}

    open fun refreshBorder() {}

    open fun updateBorder() {}

    open fun restoreConfig() {}

    open fun persistConfig() {}
}
