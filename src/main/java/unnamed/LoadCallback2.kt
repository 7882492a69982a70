package unnamed

/**
 * Result of downloading all files of one item (a batch of FileDownloader tasks), by the item's id.
 */
interface LoadCallback2 {
    fun onSuccess(id: Int)
    fun onFailure(id: Int)
}
