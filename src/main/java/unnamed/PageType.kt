package unnamed

/** Page-type labels that go with a wallpaper report ([ReportParams]); the labels are hidden strings. */
object PageType {
    @JvmField val STATIC = StringDecoder.decode("")
    @JvmField val DYNAMIC = StringDecoder.decode("")

    @JvmStatic fun petDetail(): String = StringDecoder.decode("")
    @JvmStatic fun value(): String = StringDecoder.decode("")
    @JvmStatic fun preview(): String = StringDecoder.decode("")
    @JvmStatic fun ofCodeThree(): String = StringDecoder.decode("")
    @JvmStatic fun ofCodeSeven(): String = StringDecoder.decode("")
    @JvmStatic fun ofOtherCode(): String = StringDecoder.decode("")
}
