/*
 * Hands each instance of this widget to Widget4DynamicWallpaperManager and logs every lifecycle
 * callback through Tag. onUpdate binds each id it is given. onDeleted reads each id's name before
 * removing that id, then sends one tracking event carrying the name.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        for (id in appWidgetIds){
            Tag.logWithDefaultTag(StringDecoder.decode("") + id)
            Widget4DynamicWallpaperManager.bindWidget(context, id)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        // Only the name of the last id in the loop reaches the event, so a batch delete reports a
        // single name.
        var name = ""
        for (id in appWidgetIds) {
            // The name is read before removeWidget is called for the same id.
            name = Widget4DynamicWallpaperManager.getWidgetName(id)
            Widget4DynamicWallpaperManager.removeWidget(id)
        }
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                name.toString()
            )
        )
    }

    override fun onDisabled(context: Context) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        // The superclass dispatches the broadcast to onUpdate, onDeleted, onEnabled and
        // onDisabled, so dropping this call would stop those callbacks.
        super.onReceive(context, intent)
    }
}
