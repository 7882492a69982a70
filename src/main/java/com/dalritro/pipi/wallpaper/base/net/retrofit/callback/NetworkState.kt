package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** State of a request. */
enum class NetworkState {
    LOADING, SUCCESS, ERROR
}
