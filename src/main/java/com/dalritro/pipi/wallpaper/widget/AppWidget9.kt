/*
 * Renders the app_widget9 layout as a home-screen widget whose root view opens an activity when
 * tapped. The companion's refreshWidget builds the RemoteViews and attaches the click
 * PendingIntent to them. It then pushes those views to every instance of this provider through its
 * ComponentName. onUpdate drives that refresh. onEnabled and onDisabled add and remove id 9 with
 * MyAppWidgetHelper, so that record follows whether at least one instance of this widget is
 * placed.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {

    companion object {
        @JvmField
        val labelText = StringDecoder.decode("")

        fun refreshWidget(context: Context) {
            val remoteViews = RemoteViews(
                context.packageName,
                com.dalritro.pipi.wallpaper.R.layout.app_widget9
            )

            bindClickIntent(context, remoteViews)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisWidget = ComponentName(context, AppWidget9::class.java)
            appWidgetManager.updateAppWidget(thisWidget, remoteViews)
        }

        private fun bindClickIntent(context: Context, remoteViews: RemoteViews) {
            val packageName = StringDecoder.decode("")
            val classpath = StringDecoder.decode("")
            val extraName = StringDecoder.decode("")
            val picEnter = Intent(
                StringDecoder.decode("")
            ).apply {
                action = StringDecoder.decode("")
                component = ComponentName(packageName, classpath)
                putExtra(extraName, true)
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                flags = 335544320
            }
            // Request code 10009 with FLAG_UPDATE_CURRENT makes each refresh reuse the same
            // PendingIntent and replace its extras. FLAG_IMMUTABLE stops the widget host from
            // filling in or altering the intent.
            val picPending = PendingIntent.getActivity(context, 10009, picEnter, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            remoteViews.setOnClickPendingIntent(R.id.rootView, picPending)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            refreshWidget(context)
        }

    }

    override fun onEnabled(context: Context) {
        // Android calls onEnabled when the first instance of this provider is placed and
        // onDisabled when the last one is removed.
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
