package unnamed

/**
 * 文件名
 */
data class FileName(
    var fileName: String,
)
