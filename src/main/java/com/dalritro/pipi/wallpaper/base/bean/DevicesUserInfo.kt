/*
 * User account state: remaining VIP time (0 means non-VIP per its comment), level, ids, sex, VIP
 * names and a nested WallpaperVipDto. It also carries popup and A/B flags with the same names as
 * in DeviceInfo. deviceId and vipDoc are non-null and default to "".
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

/**
 * @desc: 用户相关bean类
 */
@Keep
class DevicesUserInfo {
    /**
     * - vip 过期剩余0 标识非vip,其它剩余时间
     */
    var vip = 0

    /**
     * - vip类型
     */
    var vipFeatures = 0

    /**
     * - 用户等级
     */
    var userLevel = 0

    /**
     * - 使用次数
     */
    var useNum = 0

    /**
     * - 产品id
     */
    var prdId: Int = 0

    /**
     * - 用户id
     */
    var id: Int = 0

    /**
     * - 性别
     */
    var sex = 0

    /**
     * - 设备id
     */
    var deviceId = ""

    /**
     * - 当前 vip名称
     */
    var curVipName: String? = ""

    /**
     * - 用户Vip描述
     */
    var vipDoc = ""

    /**
     * - 是否首次进入
     */
    var firstDay = true

    //用户vip信息
    var wallpaperVipDto: WallpaperVipDto? = null

    //是否开启vip 会员按钮
    var popVipWindows = 0
    /**
     * A single Int flag defaulting to 0; the trailing comment does not split the declaration.
     */
    var isPopAdForSlideHomeList: Int //是否开启弹窗广告
            = 0

    /**
     * - 是否开启首次启动A/B测试优化开屏
     */
    var firstStartAdPositionAB: Int = 0
    /**
     * Defaults to 1, matching the field of the same name in DeviceInfo.
     */
    var qqWxSkinAB: Int = 1
    /**
     * Prints prdId, userLevel, useNum, id, deviceId and vip in that order. It omits the VIP names,
     * sex, the flags and wallpaperVipDto.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prdId +
                StringDecoder.decode("") + userLevel +
                StringDecoder.decode("") + useNum +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + deviceId +
                StringDecoder.decode("") + vip + ")"
    }


}
