package com.dalritro.pipi.wallpaper

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * For tests with `@LazyApplication(ON)`: MainApplication started as the system does it (its services bound, see
 * [StartServices]), so the caches are under its folders, and FileDownloader's service bound in this process
 * (Robolectric runs no second one). What this one leaves in SPUtils is cleared after (see [StartServices.start]).
 */
class AppWithDownloader : ExternalResource() {
    lateinit var app: Application

    override fun before() {
        app = StartServices.start()
        StartServices.bind(app, FileDownloadService.SeparateProcessService::class.java)
    }

    override fun after() {
        // the downloader hands its last answers over on the main looper after a short delay: deliver them before
        // unbinding, else its statics keep them as pending and the next test's downloads are never answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        FileDownloader.getImpl().unBindService()
        SPUtils.getInstance().clear()
    }
}
