package com.dalritro.pipi.wallpaper.landing.data

import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

/** The landing wallpapers a preview pages through and the one it opens at. */
class LandingBeanList : Serializable {
    var position: Int = 0
    var listData: ArrayList<LandingBean>? = null
}
