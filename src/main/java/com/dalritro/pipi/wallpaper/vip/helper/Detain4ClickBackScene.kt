/*
 * Result values of the back-press retention flow; the enum carries no other data.
 */
package com.dalritro.pipi.wallpaper.vip.helper

/** 开通会员页点返回时挽留的结果：关闭、挽留后购买成功、未付款返回 */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL,
}
