/*
 * Lists the new-user gift rewards; each detail string is decoded once, when the enum class
 * initializes.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import unnamed.StringDecoder

/** 新人礼物的奖励，detail 随事件上报 */
enum class RewardType(val detail: String) {
    weekVip(StringDecoder.decode("")),
    freeSetup(StringDecoder.decode("")),
    freeDoubleSetup(StringDecoder.decode("")),
    firstReward(StringDecoder.decode("")),
}
