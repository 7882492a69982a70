package com.dalritro.pipi.wallpaper.base.net.okhttp.download

/** Progress of a download: its status code and the bytes so far of the total. */
class Progress {
    var status: Int = 0
    var soFar: Long = 0
    var total: Long = 0
}
