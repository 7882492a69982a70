/*
 * Routes launches that carry a JSON bean in an intent extra. The bean decides the target page,
 * which is started as a new task with two true boolean extras. Before that, the main page may be
 * refreshed. A separate entry point parses a bean and pushes it to the dynamic-wallpaper widgets.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.NotificationCustomBean as WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object WidgetLaunchHelper {
    /**
     * The key is read by readFlag, with a default of false, and set to true on each intent built
     * by launchFromIntent, so the target page can tell it was opened this way.
     */
    @JvmField
    val EXTRA_FLAG = StringDecoder.decode("")

    /** 读取 intent 中的 [EXTRA_FLAG] 标记 */
    fun readFlag(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_FLAG, false)

    /**
     * 跳转到目标页面：
     * - 解析 Intent 中的 WidgetCustomBean，根据 targetPage_2 决定跳转页面，未指定时为主页（MAIN）
     * - 目标为主页且 [MainActivity] 满足条件时先刷新主页
     * - 构建目标 Intent，附加两个布尔标记并设置 FLAG_ACTIVITY_NEW_TASK 后启动
     */
    fun launchFromIntent(activity: Activity, intent: Intent) {
        val raw = intent.getStringExtra(StringDecoder.decode(""))
        // Any exception while parsing yields a null bean, and the target then falls back to
        // PageTag.MAIN.
        val customBean = try {
            GsonUtils.fromJson(raw, WidgetCustomBean::class.java)
        } catch (e: Exception) {
            null
        }

        // 解析目标页面，必要时先刷新主页
        val targetTag = customBean?.getTargetPage2() ?: PageTag.MAIN
        // The main page is refreshed only when the target is MAIN and MainActivity's accessor
        // reports nature mode enabled.
        if (targetTag == PageTag.MAIN && MainActivity.accessor.isNatureModeEnabled()) {
            JPushMessageHandler.refreshMainActivity()
        }

        val i = PageRouter.buildIntent(activity, targetTag.id)
        i.putExtra(EXTRA_FLAG, true)
        i.putExtra(StringDecoder.decode(""), true)
        // Assigning rather than or-ing leaves FLAG_ACTIVITY_NEW_TASK as the only flag on the
        // intent.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(i)
    }

    fun applyWidgetBean(context: Context, raw: String) {
        // Unlike launchFromIntent, parse errors here are not caught and reach the caller.
        val customBean = GsonUtils.fromJson(raw, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager.updateWidgets(context,WidgetBean().apply{this.customBean=customBean})
    }
}
