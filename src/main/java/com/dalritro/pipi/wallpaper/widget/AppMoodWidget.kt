/*
 * Home-screen widget provider whose only change from BaseAppWidget is the code placed on each
 * widget's WidgetBean.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

class AppMoodWidget : BaseAppWidget() {

    override fun getWidgetBean(widgetId: Int): WidgetBean {
        val bean = WidgetBean(widgetId)
        bean.code = StringDecoder.decode("")
        return bean
    }
}
