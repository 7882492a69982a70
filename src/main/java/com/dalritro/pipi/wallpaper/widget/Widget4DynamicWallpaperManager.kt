/*
 * Keeps one rendered remote-views object per home-screen widget id in a synchronized in-memory
 * map, and mirrors the list of bound ids and a single shared widget bean into SharedPreferences as
 * JSON. bindWidget creates or redraws an entry and records its id, while initWidgets rebuilds the
 * map from the saved ids after the process restarts, giving each id a fresh copy of the last saved
 * bean. updateWidgets saves a new bean and rebuilds every cached entry with its custom data, and
 * removeWidget drops an id from both the map and the saved list. addWidgetByApp asks the launcher
 * to pin a new widget, only on Android O or later and only on selected ROMs.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import unnamed.EventTracker
import unnamed.RemoteViewsFactory
import unnamed.StringDecoder
import unnamed.WidgetNavigator
import java.util.Collections
import java.util.HashMap

object Widget4DynamicWallpaperManager {
    /**
     * Keyed by appWidgetId; entries live only in memory and vanish with the process, so
     * restoreWidgets rebuilds them from the ids saved under widgetIdsKey.
     */
    private val remoteViewsMap = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    /**
     * The callback defaults to a no-op and receives 200 only when a pin request was actually sent;
     * on older Android, other ROMs or launchers without pin support it is never called.
     */
    fun addWidgetByApp(context: Context, function: (Int) -> Unit = {}) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only Huawei and Oppo ROMs, or a ROM whose name equals the decoded constant, get the
            // pin request; on any other ROM nothing happens.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinAppWidget(context, function)
            }
        }
    }

    private fun requestPinAppWidget(context: Context, function: (Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val componentName = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            // When the launcher cannot pin widgets, nothing is requested or tracked and the
            // callback is skipped.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val code = AddWidgetRequestCode.PUSH
                // The system sends this broadcast once the widget is pinned; the request code
                // serves both as the PendingIntent request code and as an extra, so the receiver
                // can tell which entry point asked, and FLAG_UPDATE_CURRENT refreshes the extras
                // of a matching earlier intent.
                val pendingIntent = PendingIntent.getBroadcast(
                    context, code.code,
                    Intent().apply {
                        // Setting the package keeps the callback broadcast inside this app.
                        `package` = context.packageName

                        this.action = StringDecoder.decode("")
                        this.putExtra(StringDecoder.decode(""), code.code)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent)
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), code.des.toString()))
                // Called right after the request is handed to the system, before the user accepts
                // or declines the dialog.
                function(200)
            }
        }
    }

    /**
     * 数据恢复
     * @param context Context
     */
    fun initWidgets(context: Context) {
        // restoreWidgets does nothing once the map has entries, so repeated calls do not replace
        // live widgets.
        restoreWidgets(context)
    }

    /**
     * 更新所有的小部件
     */
    private fun refreshAll(context: Context) {
        // Redraws each cached widget from its current bean without creating new remote views.
        remoteViewsMap.values.forEach { it.updateAll() }
    }

    /**
     * 获取widgetName
     * @param appWidgetId Int
     * @return String
     */
    fun getWidgetName(appWidgetId: Int): String {
        // Returns an empty string for an id that is not in the map or whose bean has no name.
        return remoteViewsMap[appWidgetId]?.widgetBean?.name ?: ""
    }

    /**
     * 删除widget
     */
    fun removeWidget(appWidgetId: Int) {
        // Ids are saved as strings, so the int is converted before lookup; if nothing is saved or
        // the id is absent, preferences stay untouched.
        remoteViewsMap.remove(appWidgetId)
        val idsStr = SPUtils.getInstance().getString(widgetIdsKey)
        if (!TextUtils.isEmpty(idsStr)) {
            val ids: ArrayList<String> =
                GsonUtils.fromJson(idsStr, GsonUtils.getListType(String::class.java))
            val id = appWidgetId.toString()
            if (ids.contains(id)) {
                ids.remove(id)
                val unPinStr = GsonUtils.toJson(ids)
                SPUtils.getInstance().put(widgetIdsKey, unPinStr)
            }
        }
    }

    /**
     * 更新，重刷数据
     */
    fun updateWidgets(context: Context, bean: WidgetBean) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        // Saved before the empty check, so widgets bound or restored later start from this bean
        // even when none are live now.
        saveWidgetBean(bean)
        if (remoteViewsMap.isEmpty()) {
            return
        }
        val appWidgetIds = remoteViewsMap.keys
        for (id in appWidgetIds) {
            Tag.logWithDefaultTag(StringDecoder.decode("") + id)
            val remoteViews = remoteViewsMap[id]
            if (remoteViews == null) {
                continue
            }
            Tag.logWithDefaultTag(StringDecoder.decode("") + remoteViews.widgetBean)
            // Only customBean is taken from the new bean; each widget keeps its other fields, and
            // the id is set again before a fresh view replaces the old entry, which changes only a
            // value and not the map's key set.
            val b = remoteViews.widgetBean.apply {
                this.appWidgetId = id
                this.customBean = bean.customBean
            }
            val r = RemoteViewsFactory.createRemoteViews(context, b)
            r.updateAll()
            remoteViewsMap[id] = r
        }
    }

    /**
     * 保存数据
     */
    fun saveWidgetBean(bean: WidgetBean) {
        val beanStr = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(widgetBeanKey, beanStr)
    }

    /**
     * 绑定widget：已有则刷新，没有则新建并保存id
     */
    fun bindWidget(context: Context, appWidgetId: Int) {
        // An id already cached is only redrawn; a new id gets a copy of the last saved bean, is
        // drawn, cached and persisted, so binding id 42 twice builds it once and redraws it once.
        if (remoteViewsMap.containsKey(appWidgetId)) {
            remoteViewsMap[appWidgetId]?.updateAll()
        } else {
            val widgetBean = loadWidgetBean().apply {
                this.appWidgetId = appWidgetId
            }
            Tag.logWithDefaultTag(StringDecoder.decode("") + widgetBean.appWidgetId)
            val r = RemoteViewsFactory.createRemoteViews(context, widgetBean)
            r.updateAll()
            remoteViewsMap[appWidgetId] = r
            saveWidgetId(appWidgetId)
        }
    }

    /**
     * Keeps the saved list free of duplicates: with ["7"] saved, id 9 gives ["7","9"], while id 7
     * leaves it unchanged.
     */
    private fun saveWidgetId(appWidgetId: Int){
        val id = appWidgetId.toString()
        val idsStr = SPUtils.getInstance().getString(widgetIdsKey)
        if (!TextUtils.isEmpty(idsStr)) {
            //缓存中已有数据
            val ids: ArrayList<String> =
                GsonUtils.fromJson(idsStr, GsonUtils.getListType(String::class.java))

            if (ids.contains(id)) {
                return
            }
            ids.add(id)
            val pinStr = GsonUtils.toJson(ids)
            SPUtils.getInstance().put(widgetIdsKey, pinStr)
        } else {
            val ids = ArrayList<String>().apply {
                this.add(id)
            }
            val pinStr = GsonUtils.toJson(ids)
            SPUtils.getInstance().put(widgetIdsKey, pinStr)
        }
        return
    }
    /**
     * 加载上次一保存的widgetBean
     */
    fun loadWidgetBean(): WidgetBean {
        // Falls back to a default WidgetBean when nothing is saved or the JSON fails to parse.
        var bean = WidgetBean()
        val beanStr = SPUtils.getInstance().getString(widgetBeanKey)
        if (!TextUtils.isEmpty(beanStr)) {
            try {
                bean = GsonUtils.fromJson(beanStr, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            }
        }
        return bean
    }

    /**
     * widget恢复
     */
    private fun restoreWidgets(context: Context) {
        // Runs only when the map is empty, so cached widgets are never overwritten.
        if (remoteViewsMap.isEmpty()) {
            /**
             * 获取缓存的widget的id
             */
            val idsStr = SPUtils.getInstance().getString(widgetIdsKey)
            Tag.logWithDefaultTag(StringDecoder.decode("") + idsStr)
            if (!TextUtils.isEmpty(idsStr)) {
                val ids: ArrayList<String> =
                    GsonUtils.fromJson(idsStr, GsonUtils.getListType(String::class.java))
                for (id in ids) {
                    // A saved id that is not a number makes toInt throw.
                    val intId = id.toInt()
                    Tag.logWithDefaultTag(StringDecoder.decode("") + intId)
                    // Restored widgets are created but not drawn here; they are redrawn later by
                    // bindWidget, refreshAll or updateWidgets.
                    remoteViewsMap[intId] = RemoteViewsFactory.createRemoteViews(context, loadWidgetBean().apply {
                            this.appWidgetId = intId
                        })
                }
            }
        }
    }

    /**
     * 保存widget的id
     */
    @JvmField
    val widgetIdsKey = StringDecoder.decode("")

    /**
     * 保存widgetBean
     */
    @JvmField
    val widgetBeanKey = StringDecoder.decode("")
}
