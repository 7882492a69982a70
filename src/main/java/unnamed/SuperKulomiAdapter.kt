/*
 * Draws a home-screen widget by inflating an ordinary view, filling it through BatteryStepBinder,
 * turning it into a bitmap, and sending that bitmap in RemoteViews with click intents for several
 * buttons. onUpdate stores the context and triggers the first draw. Later device-status events
 * redraw the widget through the same refreshWidget path. Until onUpdate runs, the context is null
 * and refreshes do nothing.
 */
package unnamed

import unnamed.DeviceStatusChangeEvent as DeviceStatusMessage
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews

import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperKulomiAdapter(catId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(catId, widgetConfig) {

    private var context: Context? = null
    private val viewCapturer = BatteryStepBinder()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        val types: List<String> = message.changes
        for (type in types) {
            when (type) {
                StringDecoder.decode(""), StringDecoder.decode(
                    ""
                ), StringDecoder.decode(
                    ""
                ) -> refreshWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val context = context ?: return
        //=====================需要动态刷新的View部分=============================
        val superView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_kulomi_46_1, null)
        // The binder fills the inflated view before it is captured, so the bitmap shows the bound
        // values.
        viewCapturer.bindView(superView)
        //=====================使用Bitmap部分=============================
        // 获得句柄+布局资源+修改UI
        val view = createRemoteViews(context, R.layout.layout_super_widget_kulomi_46_1)
        // 生成Bitmap
        val viewCapture = WidgetUtils.createWidgetBitmap(superView, widgetInfo)
        view.setImageViewBitmap(R.id.ivBg, viewCapture)
        WidgetUtils.setClickIntent(view, context, R.id.ivAlipay, widgetId, WidgetUtils.createUriIntent())
        WidgetUtils.setClickIntent(view, context, R.id.ivWechat, widgetId, WidgetUtils.createComponentIntent())
        WidgetUtils.setClickIntent(
            view,
            context,
            R.id.ivQQ,
            widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.QQ.appPackage)
        )
        WidgetUtils.setClickIntent(view, context, R.id.ivTel, widgetId, WidgetUtils.getDefaultMapIntent())
        // The root uses widgetId plus 1000 where the buttons use widgetId; for example, widget 7
        // gives 1007.
        WidgetUtils.setClickIntent(view, context, R.id.rootView, widgetId + 1000, WidgetUtils.createWidgetPinIntent())
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, view)
    }
}
