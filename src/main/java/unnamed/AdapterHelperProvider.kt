package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureTabHelper

/** The helpers a skin module offers through ARouter; null when the app carries no such skin. */
object AdapterHelperProvider {

    @JvmStatic
    fun getNatureTabHelper(): INatureTabHelper? =
        runCatching { ARouter.getInstance().navigation(INatureTabHelper::class.java) }.getOrNull()
}
