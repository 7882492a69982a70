/*
 * Supplies the VIP and ordinary-user captions, decoding them afresh on each call.
 */
package unnamed

/** “我的”页头像下的说明文字：会员与普通用户各一句 */
object MineTexts {
    fun vipText(): String = StringDecoder.decode("")

    fun normalText(): String = StringDecoder.decode("")
}
