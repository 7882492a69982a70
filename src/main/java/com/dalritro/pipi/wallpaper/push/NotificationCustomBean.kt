/*
 * Adds the layout text and a routing argument to the push bean, and turns the numeric targetPage
 * into a PageTag for navigation.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean : JpushCustomBean() {
    var layoutType: Int = 0  // 布局方式
    var copywritingContent: String = "" // 文案内容
    var extra:String=""// 跳转页面需要的参数

    var className: String = ""

    /**
     * Codes 1 to 4 each pick a page, and any other value falls back to MAIN. For example, 3 gives
     * TRANSPARENT, while 0 or 7 give MAIN.
     */
    fun getTargetPage2(): PageTag {
        return when (targetPage) {
            1 -> {
                PageTag.MAIN
            }

            2 -> {
                PageTag.DAY_RECOMMEND
            }

            3 -> {
                PageTag.TRANSPARENT
            }

            4 -> {
                PageTag.SUBJECT
            }

            else -> {
                PageTag.MAIN
            }
        }
    }
}
