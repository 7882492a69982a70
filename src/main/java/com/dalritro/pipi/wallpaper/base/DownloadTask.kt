package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

/**
 *<pre>
 * @desc : 下载任务
 *</pre>
 */
@Keep
data class DownloadTask(
    val savePath: String,
    val url: String,
    var isReuse: Boolean = true
)
