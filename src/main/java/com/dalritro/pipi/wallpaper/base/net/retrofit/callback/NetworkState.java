package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

/** State of a request that a page observes. */
public enum NetworkState {
    LOADING,
    SUCCESS,
    ERROR
}
