/*
 * ResultCallback for strings whose call ignores its result and does nothing.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.Callback3 as ResultCallback

/**
 * No-op callback.
 */
class BaseDetailAdapterStringCallback : ResultCallback<String> {
    override fun call(result: String) {
    }
}
