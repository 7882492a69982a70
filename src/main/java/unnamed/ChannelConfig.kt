package unnamed

import android.content.Context

/** The app's distribution channel and the account it has with its server (type, channel id, keys). */
object ChannelConfig {

    /** One channel account, made by [Builder]. */
    class Config(
        val type: Int,
        val channelId: String,
        val secret: String,
        val appKey: String,
        val extra: String
    )

    class Builder {
        private var type = 0
        private var channelId = ""
        private var secret = ""
        private var appKey = ""
        private var extra = ""

        fun setType(type: Int) = apply { this.type = type }
        fun setChannelId(channelId: String) = apply { this.channelId = channelId }
        fun setSecret(secret: String) = apply { this.secret = secret }
        fun setAppKey(appKey: String) = apply { this.appKey = appKey }
        fun setExtra(extra: String) = apply { this.extra = extra }
        fun build() = Config(type, channelId, secret, appKey, extra)
    }

    @JvmStatic
    val appContext: Context
        get() = AppContextHolder.getContext()

    @JvmStatic
    fun getChannel(): String = AppConfig.channel

    @JvmStatic
    fun isDebug(): Boolean = AppConfig.debug
}
