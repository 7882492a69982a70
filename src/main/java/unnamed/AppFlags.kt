package unnamed

import com.blankj.utilcode.util.SPUtils

/** A switch of the app kept in its preferences; read where the app picks between two ways (a pop-up, a request path). */
object AppFlags {

    fun isFlagSet(): Boolean = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
}
