/*
 * Groups the new-user VIP state: offer content, the user's progress record, a pop flag, a status
 * code and the text shown after completion. Every field is private behind a get/set pair. @Keep
 * stops shrinking tools from renaming or removing the class.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class NewPeopleVipBean {
    fun getFreeVipContent(): FreeVipContent? {
        return freeVipContent
    }

    fun setFreeVipContent(freeVipContent: FreeVipContent?) {
        this.freeVipContent = freeVipContent
    }

    fun getUserFreeVipInfo(): UserFreeVipInfo? {
        return userFreeVipInfo
    }

    fun setUserFreeVipInfo(userFreeVipInfo: UserFreeVipInfo?) {
        this.userFreeVipInfo = userFreeVipInfo
    }

    fun getPop(): Int {
        return pop
    }

    fun setPop(pop: Int) {
        this.pop = pop
    }

    /**
     * The status is stored as a raw Int starting at 0, and no range is checked when it is set.
     */
    fun getFreeVipStatus(): Int {
        return freeVipStatus
    }

    fun setFreeVipStatus(freeVipStatus: Int) {
        this.freeVipStatus = freeVipStatus
    }

    fun getFreeVipCompleteDoc(): String {
        return freeVipCompleteDoc
    }

    fun setFreeVipCompleteDoc(freeVipCompleteDoc: String) {
        this.freeVipCompleteDoc = freeVipCompleteDoc
    }

    //免费领取VIP说明信息
    private var freeVipContent: FreeVipContent? = null

    //用户免费领取VIP信息
    private var userFreeVipInfo: UserFreeVipInfo? = null

    //是否弹窗
    private var pop = 0

    //用户是否免费领取
    private var freeVipStatus = 0

    //免费VIP完成后页面需要展示的文案
    private var freeVipCompleteDoc = ""
    /**
     * The nested objects are appended through their own toString, and a null one appears as the
     * text null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + pop + StringDecoder.decode("") + freeVipStatus + StringDecoder.decode("") + freeVipCompleteDoc + StringDecoder.decode("") + freeVipContent + StringDecoder.decode("") + userFreeVipInfo + ")"
    }
}
