package com.dalritro.pipi.wallpaper.base

/** Callback of a request whose answer is taken as text; called on the main thread. */
abstract class HttpCallback {
    abstract fun onSuccess(t: String)
    abstract fun onError(error: HttpError)
}
