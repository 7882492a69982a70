/*
 * Mutable holder pairing a download URL with its target file path and file name.
 */
package unnamed

data class DownloadTask2(
    var downloadUrl: String,
    var targetFilePath: String,
    var fileName: String
)
