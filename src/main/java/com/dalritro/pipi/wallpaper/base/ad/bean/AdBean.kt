package com.dalritro.pipi.wallpaper.base.ad.bean

/** The server's ad switch: whether ads are open (callers treat a missing answer as 1). */
class AdBean {
    var adOpenState: Int = 1
}
