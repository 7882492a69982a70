/*
 * Fetches one theme's detail, whose id comes from the ad config, and shows it in a popup dialog.
 * loadTheme runs from init, again from onResume while no theme is held, and from show when it is
 * called too early. The loading flag keeps one request in flight, and destroyed drops a late
 * answer.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.lxj.xpopup.XPopup
import org.json.JSONObject

/**
 * 综合壁纸-主题：取服务端广告配置里的综合主题（assortedThemeId）的详情，展示时弹出设置图标的弹框。
 * 回到页面时若主题还没取到就再取一次；页面销毁后不再处理结果。
 */
class ThemeWallpaperManage(val activity: AppCompatActivity) {

    private var themeBean: ThemeBean? = null
    private var loading = false
    private var destroyed = false

    init {
        loadTheme()
    }

    private fun loadTheme() {
        val themeId = AdManager.adConfig?.assortedThemeId ?: 0
        // An id of 0, from a missing config or field, means there is nothing to fetch; a call
        // while a request is running is ignored.
        if (themeId == 0 || loading) return
        loading = true
        val params = JSONObject()
        params.put(StringDecoder.decode(""), themeId.toString())
        ThemeApi().requestThemeDetail(params, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                loading = false
                if (destroyed) return
                // A parse error is caught by runCatching and leaves themeBean null, so the next
                // onResume or show fetches again.
                themeBean = data?.optString(StringDecoder.decode(""))
                    ?.let { runCatching { GsonUtils.fromJson(it, ThemeBean::class.java) }.getOrNull() }
            }

            override fun onFailure(data: JSONObject?) {
                loading = false
            }
        })
    }

    fun onResume() {
        if (themeBean == null) loadTheme()
    }

    fun onDestroy() {
        destroyed = true
    }

    fun show() {
        val bean = themeBean
        // Until the detail arrives, a toast is shown and a fetch is started, so a later tap can
        // open the dialog.
        if (bean == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
            loadTheme()
            return
        }
        XPopup.Builder(activity)
            .asCustom(AssortedThemeSetIconAndWidgetDialog(activity, bean))
            .show()
    }
}
