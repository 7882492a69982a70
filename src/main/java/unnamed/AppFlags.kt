package unnamed

import com.blankj.utilcode.util.SPUtils

/** Flags kept on the device between launches. */
object AppFlags {
    private val KEY_FLAG = StringDecoder.decode("")
    private val KEY_ENABLED = StringDecoder.decode("")

    @JvmStatic
    fun isFlagSet(): Boolean = SPUtils.getInstance().getBoolean(KEY_FLAG, false)

    @JvmStatic
    fun isEnabled(): Boolean = SPUtils.getInstance().getBoolean(KEY_ENABLED, false)

    /** The ringtone popup has been shown: it is not offered again (see [isFlagSet]). */
    @JvmStatic
    fun recordShow() = SPUtils.getInstance().put(KEY_FLAG, true)
}
