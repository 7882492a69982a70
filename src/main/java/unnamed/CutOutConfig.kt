/*
 * Returns two decoded display strings, decoding again on every call.
 */
package unnamed

/** 我的页底部显示的备案号：两个应用类型各有其号（文字随其他字符串一起隐藏） */
object CutOutConfig {

    @JvmStatic
    fun getMainTab(): String = StringDecoder.decode("")

    @JvmStatic
    fun getSummary(): String = StringDecoder.decode("")
}
