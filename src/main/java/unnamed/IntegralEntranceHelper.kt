package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import com.lxj.xpopup.XPopup
import org.json.JSONObject

/** The entrance to moving the user's points (积分迁移): the detail pages' icon, its dialog and the exchange page. */
object IntegralEntranceHelper {

    /** Whether the points entrance is switched on (stored by the app's config). */
    @JvmStatic
    fun isEnabled(): Boolean = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

    /** Shows the entrance [view] to users without VIP while it is switched on; a click opens the dialog. */
    @JvmStatic
    fun show(view: View?) {
        view ?: return
        view.visibility = if (isEnabled() && !AppStateManager.hasBasicVip()) View.VISIBLE else View.GONE
        view.setOnClickListener { ActivityUtils.getActivityByContext(it.context)?.let(::showEntrance) }
    }

    /** Opens the move-points dialog. */
    @JvmStatic
    fun showEntrance(activity: Activity) {
        XPopup.Builder(activity).asCustom(MoveIntegralDialog(activity)).show()
    }

    /** Opens the exchange web page. */
    @JvmStatic
    fun startExchange(context: Context) {
        AppSdk.openWebView(context, JSONObject().put(StringDecoder.decode(""), StringDecoder.decode("")).toString())
    }
}
