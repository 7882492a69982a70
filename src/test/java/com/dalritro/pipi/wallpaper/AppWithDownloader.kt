package com.dalritro.pipi.wallpaper

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * For tests with `@LazyApplication(ON)`: MainApplication started as the system does it (its services bound, see
 * [StartServices]), so the caches are under its folders, and FileDownloader's service bound in this process
 * (Robolectric runs no second one). SPUtils keeps one store for the whole JVM: what earlier tests left is cleared
 * before the app reads it, and what this one leaves after.
 */
class AppWithDownloader : ExternalResource() {
    lateinit var app: Application

    override fun before() {
        if (ReflectionHelpers.getStaticField<Application?>(Utils::class.java, "sApp") != null) SPUtils.getInstance().clear()
        val services = StartServices.register()
        app = RuntimeEnvironment.getApplication()
        services()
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
