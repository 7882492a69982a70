/*
 * Names the places a payment can start from, each carrying a text label.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

import unnamed.StringDecoder

/** 发起支付的场景，info 随支付事件上报 */
enum class PayScene(val info: String) {
    PAY_VIEW(StringDecoder.decode("")),
    PAY_DIALOG(StringDecoder.decode("")),
    SINGLE_PAY(StringDecoder.decode("")),
    PAY_FAILED_DETAIN_DIALOG(StringDecoder.decode("")),
}
