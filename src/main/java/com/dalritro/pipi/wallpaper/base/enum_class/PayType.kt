/*
 * Payment methods, each with a numeric channel code and a description; NONE has code 0.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

import unnamed.StringDecoder

/** 支付方式：code 为服务端的支付渠道编码 */
enum class PayType(val code: Int, val des: String) {
    NONE(0, StringDecoder.decode("")),
    ALI(1, StringDecoder.decode("")),
    WX(2, StringDecoder.decode("")),
}
