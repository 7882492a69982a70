package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

/** Opens the VIP purchase page for the entry described by the event helper. */
object PageLauncher {

    @JvmStatic
    fun launch(context: Context, eventHelper: EventHelper) {
        BaseVipActivity.eventHelper = eventHelper
        val intent = Intent(context, GrantVipAct::class.java)
        context.startActivity(intent)
    }
}
