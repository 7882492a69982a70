package unnamed

/** What the user did that a wallpaper report ([ReportParams]) tells of; the labels are hidden strings. */
object ReportSource {
    @JvmField val LIKE = StringDecoder.decode("")
    @JvmField val SET = StringDecoder.decode("")
    @JvmField val PREVIEW = StringDecoder.decode("")

    @JvmStatic fun settingDialog(): String = StringDecoder.decode("")
    @JvmStatic fun source(): String = StringDecoder.decode("")
    @JvmStatic fun previewValue(): String = StringDecoder.decode("")
    @JvmStatic fun value(): String = StringDecoder.decode("")
    @JvmStatic fun click(): String = StringDecoder.decode("")
    @JvmStatic fun show(): String = StringDecoder.decode("")
    @JvmStatic fun pageShow(): String = StringDecoder.decode("")
    @JvmStatic fun openClick(): String = StringDecoder.decode("")
    @JvmStatic fun openSuccess(): String = StringDecoder.decode("")
}
