package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.lxj.xpopup.XPopup
import unnamed.WidgetGuideRecord

/** The pop that offers the dynamic-wallpaper widget: shown once (the pop records its guide as shown). */
object WidgetPopHelper {

    fun showPop(activity: Activity) {
        if (WidgetGuideRecord.isGuideShown()) return
        XPopup.Builder(activity).asCustom(AddDynamicWidgetDialog(activity)).show()
    }
}
