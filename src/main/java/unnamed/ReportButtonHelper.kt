/*
 * Shows a view and attaches its click listener only when the shared state equals 1. Debounced
 * clicks then record a tracking event and open a web view with a JSON configuration. The state
 * starts at 0, so bindView does nothing until setState(1) has been called, and it never hides a
 * view.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import org.json.JSONObject
import unnamed.StringDecoder.decode as DECODE

object ReportButtonHelper {

    private var state: Int? = 0

    private fun onViewClick(view: View, clicked: View) {
        // Repeat clicks on the same view within 1000 ms are dropped.
        if (!DebouncingUtils.isValid(view, 1000L)) return
        reportEvent(view.context)
    }

    private fun reportEvent(context: Context) {
        EventTracker.track(
            DECODE(""),
            EventTracker.buildEvent(DECODE(""), DECODE(""), DECODE(""), DECODE(""))
        )
        val reportObjectConfig = JSONObject()
        val reportViewConfig = JSONObject()
        reportObjectConfig.put(DECODE(""), DECODE(""))
        // The nested object is attached before it is filled. The outer object holds a reference to
        // it, so the later puts still appear in the serialized string.
        reportObjectConfig.put(DECODE(""), reportViewConfig)
        // Chooses which entry goes into the nested configuration, based on
        // AppContextHolder.isEnabled().
        if (AppContextHolder.isEnabled()) {
            reportViewConfig.put(DECODE(""), DECODE(""))
        } else {
            reportViewConfig.put(DECODE(""), DECODE(""))
        }
        reportViewConfig.put(DECODE(""), true)
        reportViewConfig.put(DECODE(""), true)
        reportViewConfig.put(DECODE(""), false)
        AppSdk.openWebView(context, reportObjectConfig.toString())
    }

    fun setState(value: Int?) {
        this.state = value
    }

    fun isEnabled(): Boolean {
        // Null and any value other than 1 count as disabled.
        return state != null && state == 1
    }

    fun bindView(view: View) {
        if (state != null && state == 1) {
            view.visibility = View.VISIBLE
            view.setOnClickListener { onViewClick(view, it) }
        }
    }
}
