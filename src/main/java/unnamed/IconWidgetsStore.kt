/*
 * Stores the icon time widget info as Gson JSON under one key of the default SPUtils preferences,
 * so it is still there after a restart.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/**
 * 图标时间小组件的内容：服务端最后一次下发的（OperationScheduler.fetchIconTimeWidgets），重启后仍保留
 */
object IconWidgetsStore {
    private val KEY_ICON_WIDGETS_INFO = StringDecoder.decode("")

    val iconWidgetsInfo: TimeWidgetsInfo?
        get() {
            val json = SPUtils.getInstance().getString(KEY_ICON_WIDGETS_INFO)
            // An absent or empty stored string gives null without parsing; otherwise Gson rebuilds
            // the object from the JSON.
            return if (TextUtils.isEmpty(json)) null else GsonUtils.fromJson(json, TimeWidgetsInfo::class.java)
        }

    fun saveIconWidgetsInfo(info: TimeWidgetsInfo) {
        // Each save replaces the whole stored JSON, so only the latest info is kept.
        SPUtils.getInstance().put(KEY_ICON_WIDGETS_INFO, GsonUtils.toJson(info))
    }
}
