package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/** Opens a widget's detail page from outside the widget screens. */
object WidgetLauncher {

    /** Opens the detail page of the widget [widgetCode], of the kind [widgetCategory]. */
    @JvmStatic
    fun openWidget(context: Context, widgetCode: String, widgetCategory: String) {
        WidgetDetailAct.launchWithCodes(context, widgetCode, widgetCategory)
    }
}
