/*
 * Six fixed questions; each key is decoded once, when the enum class is first initialized.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import unnamed.StringDecoder

/**
 * 密保问题，key 为问题文字
 */
enum class IssuesEnum(val key: String) {
    issues_1(StringDecoder.decode("")),
    issues_2(StringDecoder.decode("")),
    issues_3(StringDecoder.decode("")),
    issues_4(StringDecoder.decode("")),
    issues_5(StringDecoder.decode("")),
    issues_6(StringDecoder.decode(""))
}
