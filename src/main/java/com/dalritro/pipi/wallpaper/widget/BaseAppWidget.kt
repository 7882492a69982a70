/*
 * Base widget provider whose lifecycle callbacks delegate to StatusBarHelper. Subclasses supply
 * only getWidgetBean, which onUpdate calls once per id to build the data passed to updateWidget.
 * onDeleted passes each removed id to deleteWidget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StatusBarHelper

abstract class BaseAppWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        StatusBarHelper.enableWidgets(context)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (id in appWidgetIds) {
            StatusBarHelper.updateWidget(context,getWidgetBean(id))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            StatusBarHelper.deleteWidget(context, id)
        }
    }

    override fun onDisabled(context: Context) {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * Must return a non-null bean for any id the host passes to onUpdate.
     */
    abstract fun getWidgetBean(id:Int):WidgetBean
}
