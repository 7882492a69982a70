/*
 * Runs a lambda on a shared cached pool for general background work, on a separate cached pool for
 * downloads, or on the main thread through a Handler. Each executor is created lazily on first
 * use. Each task goes through a small private wrapper before it runs.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

private val cachedExecutors = lazy<ExecutorService> { Executors.newCachedThreadPool() }
private val cachedExecutor
    get() = cachedExecutors.value

/**
 * The cast succeeds because newCachedThreadPool returns a ThreadPoolExecutor instance.
 */
private val downloadExecutors = lazy<ThreadPoolExecutor> { Executors.newCachedThreadPool() as ThreadPoolExecutor }
private val downloadExecutor
    get() = downloadExecutors.value

private val mainExecutors = lazy<Handler> { Handler(Looper.getMainLooper()) }
private val mainHandler
    get() = mainExecutors.value


/**
 * Cached pools reuse idle threads but have no thread limit, so many tasks at once create many
 * threads.
 */
fun runOnCachedThread(task: () -> Unit) {
    cachedExecutor.execute {
        runCachedTask(task)
    }
}

fun runOnDownloadThread(task: () -> Unit) {
    downloadExecutor.execute {
        runDownloadTask(task)
    }
}

fun runOnMainThread(task: () -> Unit) {
    // Posting always queues the task, even from the main thread, so it runs after the current
    // message finishes.
    mainHandler.post {
        runMainTask(task)
    }
}

private fun runDownloadTask(task: () -> Unit) {
    task()
}

private fun runCachedTask(task: () -> Unit) {
    task()
}

private fun runMainTask(task: () -> Unit) {
    task()
}
