/*
 * Room entity for one widget's code, name, category, JSON config and status values. primaryId is
 * generated on insert when it is left at 0. Config round-trips through Gson: setConfigFromObject
 * writes configJson, and parseConfig reads it back as the requested class, giving null instead of
 * throwing. The ExecItemInfo methods expose widgetCode as the id and vipStatus as the VIP feature
 * value.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/**
 * 小组件信息
 */
@Entity
data class WidgetConfigEntity(
    @PrimaryKey(autoGenerate = true) var primaryId: Int = 0,     // 主键ID
    var widgetCode: String = "", // 编码
    var widgetName: String = "", // 名称
    var widgetCategory: String = "",                           // 小组件分类
    var configJson: String = "",                           // 小组件配置信息（json）
    var vipStatus: Int = StatusCodes.VALUE_2,                 // 是否是VIP
    var displayStatus: Int = StatusCodes.VALUE_0              // 是否显示
) : ExecItemInfo {
    /**
     * Supply the defaults above: vipStatus starts at 2 and displayStatus at 0.
     */
    object StatusCodes {
        const val VALUE_0 = 0
        const val VALUE_1 = 1
        const val VALUE_2 = 2
    }

    object TextConstants {
        @JvmField
        val TEXT_1: String = StringDecoder.decode("")
        @JvmField
        val TEXT_2: String = StringDecoder.decode("")
        @JvmField
        val TEXT_3: String = StringDecoder.decode("")
        @JvmField
        val TEXT_4: String = StringDecoder.decode("")
        @JvmField
        val TEXT_5: String = StringDecoder.decode("")
        @JvmField
        val TEXT_6: String = StringDecoder.decode("")
        @JvmField
        val TEXT_7: String = StringDecoder.decode("")
    }

    fun <T> setConfigFromObject(data: T) {
        // Replaces any earlier config with the JSON of the given object.
        configJson = GsonUtils.toJson(data)
    }

    fun hasConfig(): Boolean {
        return configJson != StringDecoder.decode("")
    }

    /**
     * Any exception, such as malformed JSON, is printed and turned into null, so callers need a
     * fallback like XPanelConfig.fromCode.
     */
    fun <T> parseConfig(clazz: Class<T>): T? {
        try {
            return GsonUtils.fromJson<T>(configJson, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getExecId(): String {
        return widgetCode
    }

    override fun getExecVipFeatures(): Int {
        return vipStatus
    }

    /**
     * Delegates straight to the ExecItemInfo default.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return super.getExecAuthorPhoto()
    }
}
