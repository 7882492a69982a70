/*
 * Serializable record of one community video: its id, play and cover URLs, and the configs it came
 * from.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

import java.io.Serializable

/** 视频社区的一条视频：封面、播放地址与来源配置 */
@Keep
class VideoCommunityBean : Serializable {

    var videoId: String? = ""

    var videoUrl: String? = ""

    var thumbUrl: String? = ""

    //视频来源的配置（壁纸、主题、组件……）
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null

    //开始播放的时间（毫秒），用于上报观看时长
    @Transient
    var startTime: Long = 0
}
