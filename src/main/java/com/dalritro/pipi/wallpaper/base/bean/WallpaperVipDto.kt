package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** The user's memberships as the server reports them: each one's type and until when it runs. */
@Keep
class WallpaperVipDto {
    var wallpaperVipList: ArrayList<WallpaperVip>? = null

    @Keep
    class WallpaperVip {
        var vipType: Int = 0
        var vipDate: String? = ""
    }
}
