/*
 * Fills a widget view with today's step count from TodayStepStore and a battery level taken from
 * NewAppWidgetManager's device status.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

class BatteryStepBinder {

    fun bindView(views: View) {
        views.findViewById<TextView>(R.id.tvTodayStep).text =
            TodayStepStore.getTodaySteps().toString()

        val ivBattery = views.findViewById<ImageView>(R.id.ivBattery)
        val tvBattery = views.findViewById<TextView>(R.id.tvBattery)
        val battery = NewAppWidgetManager.getDeviceStatus()
        // One value sets both the image's drawable level and the label, so 57 gives level 57 and
        // the text "57%".
        val level = battery.getCacheLimit()
        ivBattery.setImageLevel(level)
        tvBattery.text = "${level}%"
    }
}
