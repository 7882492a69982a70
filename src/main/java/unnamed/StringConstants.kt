/*
 * Holds a set of text values, each produced by StringDecoder.decode once when the object is first
 * used and kept for the life of the process.
 */
package unnamed

/**
 * All decode calls run together, in declaration order, during the object's initialization; if one
 * throws, initializing the object fails and none of the fields becomes readable.
 */
object StringConstants{
    @JvmField
    val text01 = StringDecoder.decode("")
    @JvmField
    val text02 = StringDecoder.decode("")
    @JvmField
    val text03 = StringDecoder.decode("")
    @JvmField
    val text04 = StringDecoder.decode("")
    @JvmField
    val text05 = StringDecoder.decode("")
    @JvmField
    val text06 = StringDecoder.decode("")
    private val text07 = StringDecoder.decode("")
    @JvmField
    val text08 = StringDecoder.decode("")
    @JvmField
    val text09 = StringDecoder.decode("")
    @JvmField
    val text10 = StringDecoder.decode("")
    @JvmField
    val text11 = StringDecoder.decode("")
    @JvmField
    val text12 = StringDecoder.decode("")
    @JvmField
    val text13 = StringDecoder.decode("")
    @JvmField
    val text14 = StringDecoder.decode("")

    /**
     * Every entry follows the same pattern, so adding one means another decode call that also runs
     * at initialization.
     */
    @JvmField
    val text15 = StringDecoder.decode("")

    @JvmField
    val text16 = StringDecoder.decode("")
    @JvmField
    val text17 = StringDecoder.decode("")
    @JvmField
    val text18 = StringDecoder.decode("")
    @JvmField
    val text19 = StringDecoder.decode("")
    @JvmField
    val text20 = StringDecoder.decode("")
    @JvmField
    val text21 = StringDecoder.decode("")
    @JvmField
    val text22 = StringDecoder.decode("")
    @JvmField
    val text23 = StringDecoder.decode("")
    @JvmField
    val text24 = StringDecoder.decode("")
    @JvmField
    val text25 = StringDecoder.decode("")
    @JvmField
    val text26 = StringDecoder.decode("")
    @JvmField
    val text27 = StringDecoder.decode("")
    @JvmField
    val text28 = StringDecoder.decode("")
    @JvmField
    val text29 = StringDecoder.decode("")
    @JvmField
    val text30 = StringDecoder.decode("")

    @JvmField
    val text31 = StringDecoder.decode("")

    @JvmField
    val text32 = StringDecoder.decode("")

    @JvmField
    val text33 = StringDecoder.decode("")
    @JvmField
    val text34 = StringDecoder.decode("")
    @JvmField
    val text35 = StringDecoder.decode("")
    @JvmField
    val text36 = StringDecoder.decode("")
    @JvmField
    val text37 = StringDecoder.decode("")
    @JvmField
    val text38 = StringDecoder.decode("")
    @JvmField
    val text39 = StringDecoder.decode("")
    @JvmField
    val text40 = StringDecoder.decode("")
    @JvmField
    val text41 = StringDecoder.decode("")
    @JvmField
    val text42 = StringDecoder.decode("")
    @JvmField
    val text43 = StringDecoder.decode("")
    @JvmField
    val text44 = StringDecoder.decode("")
}
