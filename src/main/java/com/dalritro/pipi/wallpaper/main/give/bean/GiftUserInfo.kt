package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/**
 * 新人礼物活动用户信息
 */
@Keep
class GiftUserInfo {
    /**
     * 参与活动的用户总数
     */
    var activityUserCount: Int = 0

    /**
     * 参与活动的用户列表
     */
    var activityUserList: ArrayList<UserInfo> = arrayListOf()
}
