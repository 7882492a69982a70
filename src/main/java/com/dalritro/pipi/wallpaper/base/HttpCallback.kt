package com.dalritro.pipi.wallpaper.base

/** Answer of a request to the app's server: the body on success, the error otherwise. */
abstract class HttpCallback {
    abstract fun onSuccess(t: String)

    abstract fun onError(error: HttpError)
}
