/*
 * Plugs the new_widget_default_4_2 layout into the shared widget flow, so a tap opens
 * AppWidgetSelectAct for the tapped widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

class AppWidget42Provider : BaseAppWidgetProvider() {
    override fun buildClickIntent(context: Context, appWidgetId: Int,): PendingIntent {
        // The request code 1000 + appWidgetId keeps each widget's PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT cannot hand one widget another's extras.
        return PendingIntent.getActivity(context, 1000 + appWidgetId, AppWidgetSelectAct.newIntent(context, appWidgetId, StringDecoder.decode("")), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
    override fun getLayoutId() = R.layout.new_widget_default_4_2
    override fun getRootViewId(): Int = com.melvalia.ydzmbz.R.id.rootView
}
