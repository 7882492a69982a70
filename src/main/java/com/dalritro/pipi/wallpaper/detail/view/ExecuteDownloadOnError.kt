/*
 * Download failure handler that shows a short toast and then hides the adapter's download
 * progress, with no retry.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

/**
 * onError handler for executeDownload.
 */
class ExecuteDownloadOnError(
    private val adapter: BaseDetailAdapter,
) : () -> Unit {

    override fun invoke() {
        ToastUtils.showShort(StringDecoder.decode(""))
        adapter.hideDownloadProgress()
    }
}
