package unnamed

/**
 * Result of one file download (DownloadHelper): the downloaded item, the bytes so far, or a failure.
 */
interface DownloadCallback<T> {
    fun onSuccess(data: T)
    fun onProgress(progress: Int, total: Int)
    fun onFailure()
}
