/*
 * Fills a 2x2 widget with battery level and free memory, each shown as a percentage label and a
 * progress bar. bindContent writes both into the shared remoteViews, and onDataUpdated attaches
 * the click intent to the imgSet view.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class BatteryMemoryRemoteViews(context: Context, widgetBean: WidgetBean)
    : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)    // 电池+内存

    override val widgetWidth get() = 2

    override val widgetHeight get() = 2

    /**
     * The refresh period is ten of BaseRemoteViews.minuteUnit.
     */
    override val updateIntervalSeconds get() = BaseRemoteViews.minuteUnit * 10

    override fun bindContent() {
        Tag.printLog(
            StringDecoder.decrypt("") + DateInfo.getBattery(context) +
                StringDecoder.decrypt("") + DateInfo.getRamLeft()
        )
        // 进度条按 70% 缩放, 并分别从 30% / 40% 起步
        val batteryProgressBarStartX = 0.3
        val memoryProgressBarStartX = 0.4
        val maxProgress = 100.0
        // Example: a battery reading of 50 gives 35 here, and the bar below then gets (35 / 100 +
        // 0.3) * 100 = 65, while a reading of 100 gives a full bar of 100.
        val battery = DateInfo.getBattery(context) * .7
        // The same mapping starting from 40%: 50% free RAM gives (35 / 100 + 0.4) * 100 = 75.
        val memory = ((DateInfo.getRamLeft() * .7 / maxProgress + memoryProgressBarStartX) * maxProgress).toInt()

        // The label shows the unscaled reading, so text and bar differ, e.g. 50% next to a bar at
        // 65.
        remoteViews.setTextViewText(R.id.widgetElectricityTextView, DateInfo.getBattery(context).toString() + "%")
        remoteViews.setProgressBar(
            R.id.widgetElectricityProgressBar,
            100,
            ((battery / maxProgress + batteryProgressBarStartX) * maxProgress).toInt(),
            false
        )
        remoteViews.setTextViewText(R.id.widgetMemoryTextView, DateInfo.getRamLeft().toString() + "%")
        remoteViews.setProgressBar(R.id.widgetMemoryProgressBar, 100, memory, false)
    }

    override fun onDataUpdated() {
        // Height is passed before width here.
        val pendingIntent = createPendingIntent(widgetHeight, widgetWidth)
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }
}
