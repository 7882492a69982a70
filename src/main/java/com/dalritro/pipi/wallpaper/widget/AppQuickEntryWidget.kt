/*
 * Receiver for the quick-entry widget. onReceive reads the EXTRA_EVENT code, and most codes open
 * an app page through StatusBarHelper.createIntent with the page id as an extra. CLICK_CHANGE
 * rotates the shared wallpaper list and refreshes the widget named by EXTRA_WIDGET_ID.
 * getWidgetBean builds that widget's bean with this widget's code.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.util.Collections
import unnamed.QuickEntryWidgetData
import unnamed.StatusBarHelper
import unnamed.StringDecoder

/**
 * 快捷入口小组件: my topics, browsing history, search, collections, the previewed wallpapers and
 * "change" (shows the next wallpapers). Its clicks come back here as broadcasts carrying an [EventType] code.
 */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base handling runs first, so the usual widget broadcasts still reach it.
        super.onReceive(context, intent)
        if (context == null || intent == null) return
        // A missing extra gives -1, which matches no code, so nothing happens.
        when (intent.getIntExtra(EXTRA_EVENT, -1)) {
            EventType.CLICK_SUBJECT.code -> openPage(context, PageTag.SUBJECT)
            // Recording and collection both open the MINE page.
            EventType.CLICK_RECORDING.code, EventType.CLICK_COLLECTION.code -> openPage(context, PageTag.MINE)
            EventType.CLICK_SEARCH.code -> openPage(context, PageTag.SEARCH)
            EventType.CLICK_IMG_LAYOUT.code -> openPage(context, PageTag.MAIN)
            EventType.CLICK_CHANGE.code -> {
                // the next two wallpapers come first
                val wallpapers = QuickEntryWidgetData.wallpapers
                // Rotates the shared list in place: [a,b,c,d,e] becomes [c,d,e,a,b]. With two or
                // fewer items there is nothing new to show.
                if (wallpapers.size > 2) Collections.rotate(wallpapers, -2)
                // A missing widget id gives -1.
                StatusBarHelper.updateWidget(context, getWidgetBean(intent.getIntExtra(EXTRA_WIDGET_ID, -1)))
            }
        }
    }

    private fun openPage(context: Context, page: PageTag) {
        context.startActivity(StatusBarHelper.createIntent(context).apply {
            putExtra(StringDecoder.decode(""), page.id)
            // A receiver's context is not an Activity, so the start needs a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    override fun getWidgetBean(id: Int): WidgetBean {
        val bean = WidgetBean(id)
        bean.code = StringDecoder.decode("")
        return bean
    }

    companion object {
        @JvmField
        val EXTRA_EVENT = StringDecoder.decode("")
        @JvmField
        val EXTRA_WIDGET_ID = StringDecoder.decode("")
    }
}
