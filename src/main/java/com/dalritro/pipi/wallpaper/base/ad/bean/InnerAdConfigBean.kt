/*
 * Holds ad and popup tuning values as mutable fields whose defaults apply when nothing else sets
 * them. @Keep stops code shrinking from removing or renaming the members. toString joins
 * StringDecoder.decode results with some of the fields.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

/**
 * @Description: 内部配置bean类
 */
@Keep
class InnerAdConfigBean {
    /**
     * These integer flags and ids all default to 0, and toString leaves them out.
     */
    var showGenderDialog = 0
    var assortedVideoId = 0
    var assortedThemeId = 0
    var customerSwitch = 0
    var showNewUserGift = 0
    var newUserGiftShowAdTime = 0
    var newUserGiftCloseViewTime = 0

    /**
     * - 智能控制间隔时间
     */
    var slideInterval = 7

    /**
     * - 终止滚动距第几条时获取最新数据
     */
    var showInterval = 3

    /**
     * - 固定位置广告配置,从第几个位置开始，几个位置展示一次
     */
    var bannerAdFixedPos = 3

    /**
     * - n二一位置广告配置,从第几个位置开始，几个位置展示一次
     */
    var bannerAdN21Pos = 4

    /**
     * - 壁纸详情滑动间隔
     */
    var wallpaperDetailSlideInterval = 3

    /**
     * - 返回扰动概率
     */
    var goBackProbability = 30

    /**
     * - 首页插屏广告时间间隔
     */
    var mainActivtyAdInterval = 30

    /**
     * - 活跃用户用户判定时长
     */
    var userActiveDuration = 30

    /**
     * - 查询index是否展示广告概率
     */
    var queryIndexShowProbability = 50

    /**
     * - 关闭插屏广告的概率
     */
    var closedInsetScreensProbability = 30

    /**
     * - 后置首页广告插播规则
     */
    var homeInsertSubjectRule = 8;

    /**
     * - 引导任务奖励
     */
    var guideNum = 20

    /**
     * - 新用户vip弹窗次数
     */
    var newUserVipPopCount = 3

    /**
     * - 老用户vip弹窗次数
     */
    var oldUserVipPopCount = 1

    /**
     * - vip免广或解锁此部分内容
     */
    var adUnlockVipContent = 3

    /**
     * - 支付宝扣费倒计时
     */
    var alipayRemainTime = 3

    /**
     * - 特殊时间段 广告时间间隔
     */
    var specialMainActivtyAdInterval: Int = 30

    /**
     * - 特殊时间段 活跃用户用户判定时长
     */
    var specialUserActiveDuration: Int = 30


    /**
     * Prints seven fields in this order: slideInterval, showInterval,
     * wallpaperDetailSlideInterval, goBackProbability, queryIndexShowProbability,
     * closedInsetScreensProbability, homeInsertSubjectRule. Each value follows a
     * StringDecoder.decode result, and the text ends with ")".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + slideInterval +
                StringDecoder.decode("") + showInterval +
                StringDecoder.decode("") +
                wallpaperDetailSlideInterval + StringDecoder.decode("") +
                goBackProbability + StringDecoder.decode("") +
                queryIndexShowProbability +
                StringDecoder.decode("") +
                closedInsetScreensProbability + StringDecoder.decode("") +
                homeInsertSubjectRule + ")"
    }
}
