package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.util.ArrayList

internal interface GravityListCallback : BaseCallback {
    fun onGravityLoaded(gravityBeans: ArrayList<GravityBean>)
}
