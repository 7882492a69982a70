/*
 * Home-screen widget provider built on BaseAppWidget. It tags each widget's WidgetBean with its
 * own decoded code and logs a tracking event when instances are deleted.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.StringDecoder

class AppWeekWidget : BaseAppWidget() {


    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The base class handles deletion first. The event below is sent once per call, however
        // many ids are removed.
        super.onDeleted(context, appWidgetIds)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = StringDecoder.decode("")
            )
        )
    }

    override fun getWidgetBean(widgetId: Int): WidgetBean {
        val bean = WidgetBean(widgetId)
        bean.code = StringDecoder.decode("")
        return bean
    }
}
