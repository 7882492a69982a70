package unnamed

import android.content.Context
import android.content.Intent
import android.appwidget.AppWidgetManager
import android.app.PendingIntent
import android.content.ComponentName
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget.AddWidgetReceiver
import com.dalritro.pipi.wallpaper.widget.AddWidgetRequestCode
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppHotListWidget
import com.dalritro.pipi.wallpaper.widget.AppMoodWidget
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget.BaseAppWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.concurrent.ConcurrentHashMap

/**
 * The status-bar and widget entries into the app: an entry opens the app's launcher, marked so that
 * the launcher then opens the page the entry names.
 */
object StatusBarHelper {
    private val EXTRA_FROM_STATUS_BAR = StringDecoder.decode("")

    /** An intent to the app's launcher from a status-bar or widget entry. */
    @JvmStatic
    fun createIntent(context: Context): Intent {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        intent.putExtra(EXTRA_FROM_STATUS_BAR, true)
        return intent
    }

    private var appContext: Context? = null

    /** Called at the app's start: keeps the application context for the status-bar entry. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun isStatusBarIntent(intent: Intent?): Boolean =
        intent?.getBooleanExtra(EXTRA_FROM_STATUS_BAR, false) ?: false

    // The code-built home-screen widgets (BaseAppWidget providers), by app widget id; their beans are kept
    // so that they come back after the app restarts.
    private val widgets = ConcurrentHashMap<Int, BaseRemoteViews>()
    private const val KEY_WIDGET_BEANS = "code_widget_beans"

    private fun loadBeans(): HashMap<Int, WidgetBean> {
        val json = SPUtils.getInstance().getString(KEY_WIDGET_BEANS)
        if (TextUtils.isEmpty(json)) return HashMap()
        val list: ArrayList<WidgetBean> = GsonUtils.fromJson(json, GsonUtils.getListType(WidgetBean::class.java))
        return HashMap(list.associateBy { it.appWidgetId })
    }

    private fun saveBeans(beans: Map<Int, WidgetBean>) {
        SPUtils.getInstance().put(KEY_WIDGET_BEANS, GsonUtils.toJson(ArrayList(beans.values)))
    }

    /** The first widget of a kind was placed: brings back the widgets kept from before. */
    @JvmStatic
    fun enableWidgets(context: Context) {
        for (bean in loadBeans().values) {
            widgets.getOrPut(bean.appWidgetId) { RemoteViewsFactory.createForCode(context, bean) }
        }
    }

    /** Builds the widget [bean] names (again, if its code changed), keeps it and pushes its views. */
    @JvmStatic
    fun updateWidget(context: Context, bean: WidgetBean) {
        val current = widgets[bean.appWidgetId]
        val views = if (current != null && current.widgetBean.code == bean.code) current
        else RemoteViewsFactory.createForCode(context, bean)
        widgets[bean.appWidgetId] = views
        saveBeans(loadBeans().apply { put(bean.appWidgetId, views.widgetBean) })
        views.updateAll()
    }

    @JvmStatic
    fun deleteWidget(context: Context, appWidgetId: Int) {
        widgets.remove(appWidgetId)
        saveBeans(loadBeans().apply { remove(appWidgetId) })
    }

    /** Puts the chosen [bean] on the placed widget [appWidgetId]. */
    @JvmStatic
    fun addWidget(context: Context, appWidgetId: Int, bean: WidgetBean) {
        bean.appWidgetId = appWidgetId
        updateWidget(context, bean)
    }

    /**
     * Asks the launcher to pin the provider whose widgets carry [bean]'s code; [callback] gets 200 once
     * the request is made.
     */
    @JvmStatic
    fun requestPin(context: Context, bean: WidgetBean, callback: Callback3<Int>?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val providers: List<BaseAppWidget> =
            listOf(AppWeekWidget(), AppQuickEntryWidget(), AppIconWidget(), AppHotListWidget(), AppMoodWidget())
        val provider = providers.firstOrNull { it.getWidgetBean(-1).code == bean.code } ?: return
        val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
        if (!appWidgetManager.isRequestPinAppWidgetSupported) return
        val code = when (provider) {
            is AppQuickEntryWidget -> AddWidgetRequestCode.QUICK_ENTRY
            is AppWeekWidget -> AddWidgetRequestCode.WEEK
            else -> AddWidgetRequestCode.ICON
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, code.code,
            Intent(context, AddWidgetReceiver::class.java).putExtra(AddWidgetReceiver.EXTRA_REQUEST_CODE, code.code),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        appWidgetManager.requestPinAppWidget(ComponentName(context, provider.javaClass), null, pendingIntent)
        callback?.call(200)
    }

    /**
     * The widget service's clock: the first-generation device and calendar widgets are redrawn at each tick, each
     * code-built widget when its update interval comes round.
     */
    @JvmStatic
    fun updateElapsed(elapsedSeconds: Int) {
        MyAppWidgetHelper.updateAppWidgetByTimer()
        for (views in widgets.values) {
            val interval = views.updateIntervalSeconds
            if (interval > 0 && elapsedSeconds % interval == 0) {
                ThreadUtils.runOnUiThread { views.updateAll() }
            }
        }
    }
}
