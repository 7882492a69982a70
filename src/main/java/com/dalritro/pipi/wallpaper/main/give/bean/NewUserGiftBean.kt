package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/**
 * 新人礼物任务
 */
@Keep
class NewUserGiftBean {
    /** 任务状态，2 为已完成 */
    var taskStatus: Int = 0

    /** 需要完成的次数 */
    var needNum: Int = 0

    /** 已完成的次数 */
    var completeNum: Int = 0
}
