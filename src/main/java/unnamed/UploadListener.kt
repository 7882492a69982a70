package unnamed

/** Told how an upload of a made wallpaper ended. */
interface UploadListener {
    fun onSuccess()

    fun onError()
}
