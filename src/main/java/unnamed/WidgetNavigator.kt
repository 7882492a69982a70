/*
 * Each method builds one intent and starts it. Methods that take any Context add
 * FLAG_ACTIVITY_NEW_TASK when it is not an activity, since Android requires a new task to start an
 * activity from another kind of context. refreshWidgets instead broadcasts an update to the
 * dynamic-wallpaper widget provider for all its placed ids.
 */
package unnamed

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct

/**
 * 小组件教程页与系统设置页的跳转
 */
object WidgetNavigator {

    /** 打开小组件添加教程 */
    @JvmStatic
    fun navigate(context: Context) {
        val intent = Intent(context, WidgetCourseAct::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 打开本应用的系统设置页（授予权限） */
    @JvmStatic
    fun openPermissionSettings(activity: Activity) {
        // The package URI selects this app's details page, and no flag is needed because an
        // activity starts it.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    /** The tutorial page; [newTask] opens it in a task of its own. */
    @JvmStatic
    fun navigate(context: Context, newTask: Boolean) {
        val intent = Intent(context, WidgetCourseAct::class.java)
        // newTask forces a separate task even from an activity, while navigate(activity, false)
        // stays in the caller's task.
        if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The icon and theme tutorials are on the tutorial page. */
    @JvmStatic
    fun openCustomizeIconTutorial(context: Context, newTask: Boolean) = navigate(context, newTask)

    /**
     * Opens the same tutorial page as openCustomizeIconTutorial.
     */
    @JvmStatic
    fun openThemeDetailsTutorial(context: Context, newTask: Boolean) = navigate(context, newTask)

    /** 打开系统蓝牙设置（连接耳机） */
    @JvmStatic
    fun openBluetoothGuide(context: Context) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 打开本应用的悬浮窗权限设置页 */
    @JvmStatic
    fun openFloatGuide(context: Context) {
        // The package URI points the overlay settings at this app rather than the list of all
        // apps.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.fromParts("package", context.packageName, null))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 打开系统无障碍设置页 */
    @JvmStatic
    fun openAccessibleGuide(context: Context) {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 让桌面上所有动态壁纸小组件重新绘制 */
    @JvmStatic
    fun refreshWidgets(context: Context) {
        // Only ids of AppWidgetDynamicWallpaper are collected, and an empty array still sends the
        // broadcast.
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, AppWidgetDynamicWallpaper::class.java))
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        // setClass makes the broadcast explicit, so only this app's provider receives it.
        intent.setClass(context, AppWidgetDynamicWallpaper::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
