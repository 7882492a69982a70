package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper

/** The nature skin's detail adapters through ARouter (next to [AdapterHelperProvider.getNatureTabHelper]); null when the app carries no such skin. */
fun AdapterHelperProvider.getNatureHelper(): INatureDetailAdapterHelper? =
    runCatching { ARouter.getInstance().navigation(INatureDetailAdapterHelper::class.java) }.getOrNull()
