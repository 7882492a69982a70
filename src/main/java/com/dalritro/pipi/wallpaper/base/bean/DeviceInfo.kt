/*
 * Device-level settings that hold a nested DevicesUserInfo and repeat several of its popup and A/B
 * flags.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

/**
 * @desc: 用于存储各种功能可能用不到的一些的配置信息的配置
 */
@Keep
class DeviceInfo {
    //用户信息
    var userInfo: DevicesUserInfo? = null

    //用户Vip描述
    var vipDoc: String? = ""

    //是否开启vip弹窗
    var popVipWindows = 0
    /**
     * A single Int property defaulting to 0; the comment sits between its name and initializer.
     */
    var isPopAdForSlideHomeList: Int //是否开启弹窗广告
            = 0

    /**
     * - 是否开启首次启动A/B测试优化开屏
     */
    var firstStartAdPositionAB: Int = 0
    var taskAB: Int = 0
    /**
     * Defaults to 1, unlike the other flags here.
     */
    var qqWxSkinAB: Int = 1

    /**
     * Covers only userInfo (through its own toString, or "null"), vipDoc and popVipWindows.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + userInfo +
                StringDecoder.decode("") + vipDoc +
                StringDecoder.decode("") + popVipWindows + ")"
    }

}
