package unnamed

/** Answer of a set-wallpaper gate: [onSuccess] when the wallpaper may be set now, [onFailure] when an ad or payment must come first. */
interface IntPairCallback {
    fun onSuccess(result: Int)

    fun onFailure(result: Int)
}
