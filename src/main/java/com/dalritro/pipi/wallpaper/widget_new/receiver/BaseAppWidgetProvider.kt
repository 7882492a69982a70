/*
 * Provides the shared behavior for the widget receivers. Each subclass supplies a layout id and a
 * click PendingIntent for each widget, and this class builds fresh RemoteViews from them on every
 * update. The enable, disable, delete, update and raw broadcast callbacks are logged and then
 * passed to NewAppWidgetManager. Restore is only logged.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * Appending the runtime class makes log lines from each subclass distinguishable.
     */
    private val logTag = StringDecoder.decode("") + this.javaClass

    abstract fun getLayoutId(): Int
    abstract fun buildClickIntent(context: Context, appWidgetId: Int,): PendingIntent
    abstract fun getRootViewId(): Int

    /**
     * Builds one new RemoteViews per id and pushes it. A null context stops before any work, and
     * null ids skip the loop. A null manager still builds the views but pushes nothing. The ids
     * and manager are logged either way.
     */
    private fun updateWidgets(context: Context?, manager: AppWidgetManager?, ids: IntArray?) {
        context ?: return
        ids?.forEach { id ->
            val views = RemoteViews(context.packageName, getLayoutId())
            val clickIntent = buildClickIntent(context, id)
            views.setOnClickPendingIntent(R.id.rootView, clickIntent)
            manager?.updateAppWidget(id, views)
        }
        Logger.logDebug(logTag, "${StringDecoder.decode("")}${ids?.joinToString(StringDecoder.decode(""))}${StringDecoder.decode("")}$manager")
    }

    /**
     * Deleted ids are passed to NewAppWidgetManager.removeWidgets.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode("")))
        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }

    /**
     * Each subclass is its own receiver, so this fires when the last widget of that subclass is
     * removed, not only when the last widget of all is removed.
     */
    override fun onDisabled(context: Context) {
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, StringDecoder.decode(""))
        NewAppWidgetManager.onDisabled(context)
    }

    /**
     * This fires when the first widget of this particular subclass is placed, so it can run once
     * for each subclass.
     */
    override fun onEnabled(context: Context) {
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, StringDecoder.decode(""))
        NewAppWidgetManager.onEnabled(context)
    }

    /**
     * Calling super first lets AppWidgetProvider dispatch to onUpdate, onDeleted and the other
     * callbacks. NewAppWidgetManager then still receives every broadcast, including the ones
     * already handled.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context ?: return
        intent ?: return
        NewAppWidgetManager.onReceive(context, intent)
    }

    /**
     * After a restore, the old and new ids are paired by index. Here they are only logged and
     * handed to super, and nothing is remapped in NewAppWidgetManager.
     */
    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, "${StringDecoder.decode("")}${oldWidgetIds?.joinToString(StringDecoder.decode(""))}${StringDecoder.decode("")}${newWidgetIds?.joinToString(StringDecoder.decode(""))}")
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    /**
     * Views are pushed before the null check on context, and updateWidgets does its own check.
     * NewAppWidgetManager may receive a null manager or null ids.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)

        context ?: return
        NewAppWidgetManager.onWidgetsUpdate(context, appWidgetManager, appWidgetIds)
    }
}
