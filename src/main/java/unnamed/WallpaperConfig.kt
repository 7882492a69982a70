/*
 * Holds the landing wallpaper's settings in a singleton: an in-memory group bean and landing name
 * set by callers, plus copies saved in PrefsHolder preferences. Readers take a ShowType. Preview
 * reads the in-memory state; other types first read a stored value and fall back to the in-memory
 * one when it is empty. setLandingName and setGroupBean must run before those fallbacks are
 * reached, or their !! throws. Fixed width and height tables give layout sizes by index.
 */
package unnamed

import android.content.Context
import android.app.WallpaperManager
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService as LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.util.ArrayList

object WallpaperConfig {

    /**
     * 主页面的 tag id name
     */
    private var landingName: String? = null

    /**
     * Set only by setGroupBean; read directly for preview and as the fallback when no stored JSON
     * exists.
     */
    private var groupBean: LandingElementGroupBean? = null

    /**
     * 预览图的 url
     */
    private var previewUrl: String? = null

    /**
     * 缓存文件夹的根目录
     */
    private val baseDir = WallPaperModuleHelper.getDynamicCachePath()

    /**
     * 获取布局参数
     *
     * @return
     */
    fun getWidth(index: Int) : Float{
        // Indices past the end of the table clamp to its last entry: getWidth(25) gives 500f and
        // getWidth(7) gives 300f. A negative index is not clamped and throws.
        return if (index>=widths.size){
            widths.last()
        }else{
            widths[index]
        }
    }

    /**
     * 获取布局参数
     *
     * @return
     */
    fun getHeight(index: Int) : Float{
        // Same clamping as getWidth: getHeight(7) gives 300f and getHeight(30) gives 500f.
        return if (index>=heights.size){
            heights.last()
        }else{
            heights[index]
        }
    }

    /**
     * 设置配置bean
     *
     * @param bean
     */
    fun setGroupBean(bean: LandingElementGroupBean) {
        groupBean = bean
    }

    /**
     * 保存主页面的id
     *
     */
    fun persistLandingName() {
        // Nothing is written while the landing name is unset or empty.
        if (!TextUtils.isEmpty(landingName)) {
            val prefs = PrefsHolder.prefs()
            prefs.put(StringDecoder.decode(""), landingName)
        }
    }

    /**
     * 设置主页面的id
     *
     */
    fun setLandingName(s: String) {
        landingName = s;
        // The preview path is built only here, from the static cache path, the name and a decoded
        // suffix, so getUrl depends on this call having run.
        previewUrl = StringBuffer(WallPaperModuleHelper.getStaticCachePath())
            .append(s)
            .append(StringDecoder.decode("")).toString()
    }

    /**
     * 获取静态预览图的路径
     *
     * @param type
     * @return
     */
    fun getUrl(type: ShowType): String {
        if (type == ShowType.preview) {
            return previewUrl!!
        }
        val prefs = PrefsHolder.prefs()
        val landingName = prefs.getString(StringDecoder.decode(""))
        // An empty stored name falls back to the preview path.
        if (TextUtils.isEmpty(landingName)) {
            return previewUrl!!
        }
        return StringBuffer(WallPaperModuleHelper.getStaticCachePath())
            .append(landingName)
            .append(StringDecoder.decode("")).toString()
    }

    /**
     * 按展示类型获取 element 的个数
     *
     * @return
     */
    fun getElementTotal2(showType: ShowType): Int {
        if (showType == ShowType.preview) {
            return groupBean!!.elementTotal
        }
        val prefs = PrefsHolder.prefs()
        val str = prefs.getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(str)) {
            return groupBean!!.elementTotal
        } else {
            // The stored JSON is parsed again on every call, so the result comes from a fresh
            // object and not from groupBean.
            return parseGroupBean(str).elementTotal
        }
    }

    /**
     * 按展示类型获取解析好的 element 列表
     *
     * @param showType
     * @return
     */
    fun getElements2(showType: ShowType): ArrayList<LandingElementBean> {
        if (showType == ShowType.preview) {
            // Preview returns groupBean's own list, so changes made to it alter the in-memory
            // bean.
            return groupBean!!.elements
        }
        val prefs = PrefsHolder.prefs()
        val str = prefs.getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(str)) {
            return groupBean!!.elements
        } else {
            return parseGroupBean(str).elements
        }
    }

    /**
     * 判断本应用的动态壁纸是否开启 是的话返回true
     *
     * @param context
     * @return
     */
    fun isWallpaperActive(context: Context): Boolean {
        // A missing system service raises a NullPointerException instead of returning false.
        val wallpaperInfo = ((context.getSystemService(StringDecoder.decode(""))
            ?: throw NullPointerException(StringDecoder.decode(""))) as WallpaperManager).wallpaperInfo
        // True only when a live wallpaper is set, it belongs to this package, and its service is
        // the landing wallpaper service class.
        return wallpaperInfo != null && TextUtils.equals(
            context.packageName, wallpaperInfo.packageName
        ) && TextUtils.equals(
            wallpaperInfo.serviceName,
            LandingWallpaperService::class.java.name
        );
    }

    /**
     * 构建路径
     *
     * @param tag
     * @return
     */
    fun buildPath(tag: String): String {
        // baseDir is read once, when the object is initialised, so later changes to the dynamic
        // cache path are not seen here.
        return StringBuffer(baseDir)
            .append(tag)
            .append(StringDecoder.decode("")).toString()
    }

    /**
     * 保存屏幕bean
     *
     */
    fun saveGroupBean() {
        if (groupBean != null) {
            val prefs = PrefsHolder.prefs()
            // Serialized with GsonUtils into the JSON form that parseGroupBean reads back; a null
            // bean writes nothing.
            prefs.put(StringDecoder.decode(""), GsonUtils.toJson(groupBean))
        }
    }

    /**
     * 解析屏幕json字符串
     *
     * @param s
     * @return
     */
    private fun parseGroupBean(s: String): LandingElementGroupBean {
        return GsonUtils.fromJson(
            s,
            LandingElementGroupBean::class.java
        )
    }

    /**
     * 动态壁纸未开启时清空保存的配置
     *
     * @param context
     */
    fun clearLanding(context: Context) {
        // Stored values are cleared only when this app's landing wallpaper is not active.
        if (isWallpaperActive(context)) {
            return
        }
        // Empty strings are written instead of removing the entries.
        PrefsHolder.prefs().put(StringDecoder.decode(""), "")
        PrefsHolder.prefs().put(StringDecoder.decode(""), "")
    }


    /**
     * landing运行时候的控件宽度
     */
    private val widths = arrayOf(
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f
    )

    /**
     * landing运行时候的控件高度
     */
    private val heights = arrayOf(
        200f, 200f, 200f, 200f, 200f,
        300f, 300f, 300f, 300f, 300f,
        400f, 400f, 400f, 400f, 400f,
        500f, 500f, 500f, 500f, 500f
    )

}
