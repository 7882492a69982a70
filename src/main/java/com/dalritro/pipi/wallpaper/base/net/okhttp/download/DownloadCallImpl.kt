/*
 * Downloads one URL and reports the result through LiveData. The init block creates and configures
 * a DownloadTask3, and its listener posts to three lazily created channels: the finished FileName,
 * a NetworkError, and a Progress status. Callers attach observers through the chained observe
 * methods and then call start. cancel pauses the task. getProgress reads the downloaded fraction
 * from the manager, or from the stored download model when the manager has no total.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.DownloadCall
import unnamed.DownloadEnv
import unnamed.DownloadListener
import unnamed.DownloadManager2
import unnamed.DownloadTask3
import unnamed.DownloadTask4
import unnamed.FileName
import unnamed.StringDecoder
import unnamed.StringFormatter

/**
 * @ClassName DownloadCallImpl
 * @Descrip     文件下载
 */
class DownloadCallImpl(url: String) : DownloadCall<FileName> {

    private val task: DownloadTask3

    /**
     * Each LiveData is created on first access, whether that comes from a listener callback or an
     * observe call.
     */
    private val successData by lazy { MutableLiveData<FileName>() }
    private val errorData by lazy { MutableLiveData<NetworkError>() }
    private val progressData by lazy { MutableLiveData<Progress>() }

    companion object Codec {

        /**
         * The task's target path comes from this encoding of the URL, through setPath in init.
         */
        fun encode(string: String): String {
            return StringFormatter.encode(string)
        }

        @Suppress("UNUSED")
        fun decode(string: String): String {
            return StringFormatter.decode(string)
        }

    }

    init {
        task = DownloadManager2.getInstance().createTask(url)
        task.addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
            .setConnectTimeout(800)
            .setReadTimeout(1000)
            .setProgressInterval(100)
            .setPath(encode(url))
            .setAutoResume(true)
            .setListener(object : DownloadListener {
                // A single Progress object is changed and posted again on every callback.
                // postValue hands it to the main thread, and several posts made before delivery
                // may reach observers as only the latest one.
                private val progress = Progress()
                override fun onPaused(task: DownloadTask3) {
                    // Status codes set by this listener: 0 paused or pending, 1 started, 2
                    // connected, 3 in progress, 4 error, 5 completed.
                    progress.status = 0
                    progressData.postValue(progress)
                }

                override fun onPending(task: DownloadTask3, soFarBytes: Long, totalBytes: Long) {
                    progress.status = 0
                    progressData.postValue(progress)
                }

                override fun onProgress(task: DownloadTask3, soFarBytes: Long, totalBytes: Long) {
                    progress.status = 3
                    progress.soFar = soFarBytes
                    progress.total = totalBytes
                    progressData.postValue(progress)
                }

                override fun onCompleted(task: DownloadTask3) {
                    // Success is posted before status 5, and the FileName wraps the task's final
                    // target path.
                    val fileName = FileName(task.targetFilePath)
                    successData.postValue(fileName)
                    progress.status = 5
                    progressData.postValue(progress)
                }

                override fun onConnected(
                    task: DownloadTask3,
                    etag: Long,
                    soFarBytes: Long
                ) {
                    progress.status = 2
                    progressData.postValue(progress)
                }

                override fun onError(
                    task: DownloadTask3,
                    e: Throwable
                ) {
                    // The throwable is wrapped in NetworkError for error observers, and then
                    // status 4 is posted.
                    errorData.postValue(NetworkError(e))
                    progress.status = 4
                    progressData.postValue(progress)
                }

                override fun onStarted(task: DownloadTask3) {
                    progress.status = 1
                    progressData.postValue(progress)
                }
            })
    }

    /**
     * Observers added through these methods stop receiving values when the owner's lifecycle ends.
     * The Forever variants stay attached regardless of lifecycle. Every method returns this so
     * calls can be chained.
     */
    override fun observeSuccess(
        owner: LifecycleOwner,
        observer: Observer<FileName>
    ): DownloadCall<FileName> {
        successData.observe(owner, observer)
        return this
    }

    override fun observeError(
        owner: LifecycleOwner,
        observer: Observer<NetworkError>
    ): DownloadCall<FileName> {
        errorData.observe(owner, observer)
        return this
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>
    ): DownloadCall<FileName> {
        progressData.observe(owner, observer)
        return this
    }

    override fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<FileName> {
        errorData.observeForever(observer)
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<FileName> {
        progressData.observeForever(observer)
        return this
    }

    override fun cancel() {
        // Cancelling pauses the task, so onPaused posts status 0 rather than an error.
        task.pause()
    }

    override fun observeSuccessForever(observer: Observer<FileName>): DownloadCall<FileName> {
        successData.observeForever(observer)
        return this
    }

    fun start() {
        // The running check keeps a second start call from starting the task again while it is
        // active.
        if (!task.isRunning) {
            task.start()
        }
    }

    fun isRunning() = task.isRunning


    /**
     * Returns the downloaded fraction. For example, 250 bytes done of 1000 gives 0.25.
     */
    fun getProgress(): Double {
        val taskId: Int = task.id
        val soFar: Long = DownloadManager2.getInstance().getSoFar(taskId)
        val total: Long = DownloadManager2.getInstance().getTotal(taskId)

        // A total of 0 means the manager has no size yet, so the stored model is used instead.
        if (total != 0L) {
            return soFar * 1.0 / total
        }

        val store = DownloadEnv.getInstance().store
        val model: FileDownloadModel? = store.find(taskId)
        var progress = 0.0
        // With no stored model, or a stored total of 0, the result is 0.0.
        if (model != null && model.total != 0L) {//基础下载进度数据
            val connectionCount: Int = model.connectionCount
            // With one connection the model's own soFar is used. With more, the block counts are
            // added up.
            if (connectionCount <= 1) {
                progress = model.soFar.toDouble()
            } else {
                val blockList: List<DownloadTask4>? = store.findBlocks(taskId)
                // The blocks are used only when one exists per connection. Otherwise progress
                // stays 0 and the division below still gives 0.0.
                if (blockList != null && blockList.size == connectionCount) {
                    progress = DownloadTask4.sumSoFar(blockList).toDouble()
                }
            }
            // Bytes done are turned into a fraction of the stored total, for example 300 of 1200
            // gives 0.25.
            progress /= model.total.toDouble()
        }
        return progress
    }

}
