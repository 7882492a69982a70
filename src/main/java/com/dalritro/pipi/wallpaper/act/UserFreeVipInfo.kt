/*
 * Tracks a user's progress toward the free VIP: the required number of wallpaper settings, the
 * number already done, the remaining claim time and a title. Counts and time start at zero and are
 * set without bounds checks, so nothing here keeps alreadySetCount at or below needSetCount.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class UserFreeVipInfo {
    //设置总次数：需要设置多
    //少时次的壁纸
    private var needSetCount = 0

    //已完成设置次数
    private var alreadySetCount = 0

    //领取免费VIP剩余时长
    private var countdownTime: Long = 0
    fun getTitle(): String {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    //标题内容
    private var title = ""

    fun getNeedSetCount(): Int {
        return needSetCount
    }

    fun setNeedSetCount(needSetCount: Int) {
        this.needSetCount = needSetCount
    }

    fun getAlreadySetCount(): Int {
        return alreadySetCount
    }

    fun setAlreadySetCount(alreadySetCount: Int) {
        this.alreadySetCount = alreadySetCount
    }

    /**
     * Kept as a Long, and the class fixes no unit for it.
     */
    fun getCountdownTime(): Long {
        return countdownTime
    }

    fun setCountdownTime(countdownTime: Long) {
        this.countdownTime = countdownTime
    }

    /**
     * Joins title, both counts and the countdown, then closes with a literal parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + title + StringDecoder.decode("") + needSetCount + StringDecoder.decode("") + alreadySetCount + StringDecoder.decode("") + countdownTime + ")"
    }
}
