/*
 * Mutable holder for one video configuration record; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {

    /**
     * id
     */
    var id: String = ""

    var configId: String = ""

    /**
     * 标题
     */
    var title: String? = ""



    /**
     * 封面
     */
    var thumbUrl: String? = ""

    var sourceType: String = ""

    var setNumStr: String? = ""
}
