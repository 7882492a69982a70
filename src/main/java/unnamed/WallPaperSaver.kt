/*
 * Saves wallpapers to the shared MediaStore collections, downloading them first with
 * FileDownloader when no local copy exists, and checks whether a given display name is already
 * stored there. Each save path ends the same way: a MediaStore row is inserted for the display
 * name, an output stream is opened on the returned Uri, and the input stream is copied into it on
 * the ThreadUtils IO pool. Outcomes are reported through DownloadCallback. On success, onComplete
 * runs on the IO pool thread after the copy. onError runs either after a failed copy or when the
 * download reports an error.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

object WallPaperSaver {

    /**
     * Callers receive these calls off the main thread, so UI work inside them needs its own thread
     * switch. onProgress is forwarded only by saveWallpaper; downloadWallpaperImage never reports
     * progress.
     */
    interface DownloadCallback {
        fun onComplete()
        fun onError()
        fun onProgress(soFarBytes: Int, totalBytes: Int)
    }

    //插入图片到媒体库，第二个参数是显示名称
    private fun insertImage(context: Context, displayName: String): Uri? {
        // Builds the row for the new image: the display name, plus a location whose form depends
        // on the SDK level.
        val values = ContentValues()
        values.put(StringDecoder.decode(""), displayName)
        // 如果是 Android 10 或者更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 设置图片插入目录中的位置 使用 DIRECTORY_PICTURES
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            // Before Android 10 an absolute path is stored instead of a relative directory: for
            // display name n it is the external storage root, then Pictures, then n, joined with
            // File.separator.
            val imagesDir = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + displayName
            values.put(StringDecoder.decode(""), imagesDir)
        }
        //使用insert()使图像可见
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    //判断图片是否存在
    private fun imageExists(context: Context, fileName: String): Boolean {
        try {
            val contentResolver = context.contentResolver
            // A null projection and no selection returns every row in the image collection, so the
            // loop below is a linear scan that compares whole names for exact equality.
            val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            // If the query returns null, the !! throws, and the catch turns that into false. If
            // the decoded column is missing, the index is -1, getString throws, and the result is
            // also false.
            val index = cursor!!.getColumnIndex(StringDecoder.decode(""))
            while (cursor.moveToNext()) {
                val name: String = cursor.getString(index)
                if (fileName == name) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun parseExtension(url: String?): String {
        var extension = ""
        try {
            val spit = StringDecoder.decode("")
            // Takes the suffix starting at the last separator, with the separator included. If the
            // separator is absent, lastIndexOf gives -1 and substring throws. A null url throws at
            // the !!. In both cases the catch leaves the result as an empty string.
            val startIndex = url!!.lastIndexOf(spit)
            extension = url.substring(startIndex)
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + extension)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return extension
    }

    private fun writeImage(
        context: Context?,
        inputStream: InputStream?,
        displayName: String,
        callback: DownloadCallback
    ) {
        // Returns with no callback at all, so a caller waiting on onComplete or onError gets
        // neither when the context or stream is null or the name is empty.
        if (context == null || inputStream == null || TextUtils.isEmpty(
                displayName
            )
        )
            return

        val pathUri = insertImage(context, displayName)
        // A failed MediaStore insert also returns silently, without calling the callback.
        if (pathUri == null) {
            return
        }

        try {
            val outputStream = context.contentResolver.openOutputStream(pathUri)
            // The stream is copied in 1024-byte chunks and flushed after each write until read
            // returns -1. For example, a 2500-byte stream is written as 1024, 1024 and 452 bytes.
            val buf = ByteArray(1024)
            var bytesRead: Int
            do {
                bytesRead = inputStream.read(buf)
                if (bytesRead != -1) {
                    outputStream!!.write(buf, 0, bytesRead)
                    outputStream.flush()
                }
            } while (bytesRead != -1)
            // The input stream is closed here on success, so the caller hands over ownership of it
            // once it is passed in.
            inputStream.close()
            outputStream!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            // Any exception from opening, writing or closing ends up here, and the callback is
            // told before the message is logged.
            callback.onError()
            Log.d(StringDecoder.decode(""), e.localizedMessage)
        }

    }


    private fun insertVideo(context: Context, displayName: String): Uri? {
        val values = ContentValues()
        values.put(StringDecoder.decode(""), displayName)
        // Unlike the image row, the video row carries a third decoded key and value in addition to
        // the name and location.
        values.put(StringDecoder.decode(""), StringDecoder.decode(""))
        // 如果是 Android 10 或者更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 设置视频插入目录中的位置 使用 DIRECTORY_MOVIES 常量
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_MOVIES)
        } else {
            // Same legacy absolute-path form as for images, but under the Movies directory.
            val imagesDir = (Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MOVIES + File.separator
                    + displayName)
            values.put(StringDecoder.decode(""), imagesDir)
        }
        //使用insert()使视频可见
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun saveImageAsync(
        context: Context,
        inputStream: InputStream,
        filename: String,
        callback: DownloadCallback
    ) {
        // The copy runs on the shared IO pool, so this returns at once and the result arrives only
        // through the callback.
        ThreadUtils.getIoPool().submit(Runnable {
            writeVideo(context, inputStream, filename, callback)
        })
    }

    /**
     * Scans the video collection the same way imageExists scans images, with the same false result
     * on a null cursor or a missing column.
     */
    private fun videoExists(context: Context, fileName: String): Boolean {
        try {
            val contentResolver = context.contentResolver
            val cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            val index = cursor!!.getColumnIndex(StringDecoder.decode(""))
            while (cursor.moveToNext()) {
                val name: String = cursor.getString(index)
                if (fileName == name) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // type 0 查视频，1 查图片
    fun checkExists(context: Context, fileName: String, type: Int): Boolean {
        // Any type other than 0 or 1 returns false without querying.
        return when (type) {
            0 -> {
                videoExists(context,fileName)
            }
            1 -> {
                imageExists(context,fileName)
            }
            else -> false
        }
    }

    private fun writeVideo(
        context: Context?,
        inputStream: InputStream?,
        displayName: String,
        callback: DownloadCallback
    ) {
        // Follows the same guards as writeImage: null inputs or a failed insert return without
        // calling the callback.
        if (context == null || inputStream == null || TextUtils.isEmpty(
                displayName
            )
        )
            return

        val pathUri = insertVideo(context, displayName)
        if (pathUri == null) {
            return
        }

        try {
            val outputStream = context.contentResolver.openOutputStream(pathUri)

            val buf = ByteArray(1024)
            var bytesRead: Int
            do {
                bytesRead = inputStream.read(buf)
                if (bytesRead != -1) {
                    outputStream!!.write(buf, 0, bytesRead)
                    outputStream.flush()
                }
            } while (bytesRead != -1)
            inputStream.close()
            outputStream!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.decode(""), e.localizedMessage)
        }

    }

    fun saveWallpaper(context: Context?, bean: WallPaperBean, callback: DownloadCallback){
        // A null context throws here through the !!, before any callback can run.
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(context!!, bean)
        val file = File(filePath)
        // A file already at the helper's path is reused, so no download happens.
        if (file.exists()){
            try {
                // The FileInputStream is opened on the calling thread. If the file vanishes in
                // between, FileNotFoundException is only printed and the callback is never called.
                saveImageAsync(context,FileInputStream(file),bean.id.toString() + StringDecoder.decode(""),callback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }else{
            val downloadUrl = bean.downloadUrl
            // Downloads into the same filePath, so a later call for this bean finds it cached and
            // takes the branch above.
            FileDownloader.getImpl().create(
                downloadUrl
            ).setPath(filePath).setListener(object :
                FileDownloadListener() {
                override fun pending(
                    task: BaseDownloadTask,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                }

                override fun progress(
                    task: BaseDownloadTask,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    // Byte counts from the downloader are passed straight through to the callback.
                    callback.onProgress(soFarBytes, totalBytes)
                }

                override fun paused(
                    task: BaseDownloadTask,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                }

                // Checks that the file exists again before opening it. If it is missing, nothing
                // is reported.
                override fun completed(task: BaseDownloadTask) {
                    val file = File(filePath)
                    if (file.exists()) {
                        try {
                            saveImageAsync(
                                context,
                                FileInputStream(file),
                                bean.id.toString() + StringDecoder.decode(""),
                                callback
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }

                // Download failures report onError. Pending, paused and warn events are ignored.
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    callback.onError()
                }

                override fun warn(task: BaseDownloadTask) {
                }

            }).start()
        }
    }


    //把文件保存到相册
    fun saveImageStream(
        context: Context?,
        inputStream: InputStream?,
        filename: String,
        callback: DownloadCallback
    ) {

        // Submits writeImage to the IO pool, so completion or error is reported from a pool
        // thread.
        ThreadUtils.getIoPool().submit {
            writeImage(context, inputStream, filename, callback)
        }

    }

    //下载壁纸，然后保存到相册
    fun downloadWallpaperImage(
        context: Context?,
        bean: WallPaperBean,
        callback: DownloadCallback
    ) {
        // A null context throws here through the !!.
        val fileDir = WallPaperModuleHelper.buildCachePathTwoSegments(context!!)
        val imageGroup = bean.imageGroup
        // The first imageGroup entry is used when the group is non-null and non-empty. Otherwise
        // the single wallpaperImg URL is used.
        val downloadUrl = if (imageGroup?.size ?: 0 > 0) {
            imageGroup!![0].img_url
        }else{
            bean.wallpaperImg
        }
        // The cache file is the id plus the URL's extension. For id 7 with an empty parsed
        // extension, the path is fileDir, then File.separator, then 7.
        val filePath = fileDir + File.separator + bean.id.toString() + parseExtension(downloadUrl)
        FileDownloader.getImpl().create(
            downloadUrl
        ).setPath(filePath).setListener(object :
            FileDownloadListener() {
            override fun pending(
                task: BaseDownloadTask,
                soFarBytes: Int,
                totalBytes: Int
            ) {
            }

            // This path does not report progress to the callback.
            override fun progress(
                task: BaseDownloadTask,
                soFarBytes: Int,
                totalBytes: Int
            ) {
            }

            override fun paused(
                task: BaseDownloadTask,
                soFarBytes: Int,
                totalBytes: Int
            ) {
            }

            override fun completed(task: BaseDownloadTask) {
                val file = File(filePath)
                if (file.exists()) {
                    try {
                        // The stored name is the id, a decoded suffix, and the extension parsed
                        // from wallpaperImg, even when the image was downloaded from the
                        // imageGroup URL.
                        saveImageStream(
                            context,
                            FileInputStream(file),
                            bean.id.toString() + StringDecoder.decode("") + parseExtension(
                                bean.wallpaperImg
                            ),
                            callback
                        )
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            // Only download errors reach onError here. Failures while writing to the gallery are
            // reported later from writeImage.
            override fun error(task: BaseDownloadTask, e: Throwable) {
                callback.onError()
            }

            override fun warn(task: BaseDownloadTask) {
            }

        }).start()
    }

}
