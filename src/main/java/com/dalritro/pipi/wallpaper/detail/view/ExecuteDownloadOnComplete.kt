/*
 * Zero-argument function run when a download finishes. It first hides the adapter's download
 * progress, then passes the activity, wallpaper type and bean to
 * WallPaperModuleHelper.reportAndApplyWallpaper.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * onComplete handler for executeDownload.
 */
class ExecuteDownloadOnComplete(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean,
) : () -> Unit {

    override fun invoke() {
        adapter.hideDownloadProgress()
        WallPaperModuleHelper.reportAndApplyWallpaper(
            adapter.activity, adapter.wallpaperType, bean
        )
    }
}
