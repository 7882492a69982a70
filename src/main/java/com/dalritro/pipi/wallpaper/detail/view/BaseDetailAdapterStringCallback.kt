package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback

/**
 * No-op callback.
 */
class BaseDetailAdapterStringCallback : ResultCallback<String> {
    override fun onResult(result: String) {
    }
}
