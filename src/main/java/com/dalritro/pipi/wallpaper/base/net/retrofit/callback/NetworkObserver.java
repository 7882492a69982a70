/*
 * Observer of network state that can also supply a fallback; the default supplies none and returns
 * null.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.lifecycle.Observer;

import unnamed.NetworkFallback;

public interface NetworkObserver<T> extends Observer<T> {
    default NetworkFallback<?> getFallback() {
        return null;
    }
}
