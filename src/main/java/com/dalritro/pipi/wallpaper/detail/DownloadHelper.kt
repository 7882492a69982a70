package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import unnamed.DownloadCallback

/**
 * Downloads wallpaper files (over FileDownloader) to where the app keeps them.
 */
object DownloadHelper {

    fun init(application: Application) {
        FileDownloader.setup(application)
    }

    /** Downloads the wallpaper's file to WallPaperModuleHelper.getWallpaperFilePath(). */
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        start(bean.downloadUrl, path, false, object : DownloadCallback<String> {
            override fun onSuccess(data: String) = callback.onSuccess(bean)
            override fun onProgress(progress: Int, total: Int) = callback.onProgress(progress, total)
            override fun onFailure() = callback.onFailure()
        }, bean.id)
    }

    /** Downloads the wallpaper's file; [onEnd] runs when the download has ended, whatever its outcome. */
    fun download(context: Context, bean: WallPaperBean, onEnd: () -> Unit, index: Int) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        start(bean.downloadUrl, path, false, object : DownloadCallback<String> {
            override fun onSuccess(data: String) = onEnd()
            override fun onProgress(progress: Int, total: Int) {}
            override fun onFailure() = onEnd()
        }, index)
    }

    /** Downloads the wallpaper's file ahead of its use, with no one waiting for it. */
    fun download(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(Utils.getApp(), bean)
        start(bean.downloadUrl, path, false, null, bean.id)
    }

    /** Downloads [url] into the folder [directoryPath]; the callback gets the file's path. */
    fun download(url: String?, directoryPath: String, callback: DownloadCallback<String>) {
        start(url, directoryPath, true, callback, 0)
    }

    /** Forgets every download's records (the files stay where they are). */
    fun clearAll() {
        FileDownloader.getImpl().clearAllTaskData()
    }

    private fun start(url: String?, path: String, pathAsDirectory: Boolean, callback: DownloadCallback<String>?, tag: Int) {
        FileDownloader.getImpl().create(url)
            .setPath(path, pathAsDirectory)
            .setTag(tag)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    callback?.onProgress(soFarBytes, totalBytes)
                }

                override fun completed(task: BaseDownloadTask) {
                    callback?.onSuccess(task.targetFilePath)
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                override fun error(task: BaseDownloadTask, e: Throwable?) {
                    callback?.onFailure()
                }

                override fun warn(task: BaseDownloadTask) {}
            })
            .start()
    }
}
