package com.dalritro.pipi.wallpaper.base

/** Outside links the app opens: customer service, the QQ group, Douyin, Kuaishou. */
enum class LinkType {
    QQ_CUSTOMER_SERVICES, QQ_GROUP, DOU_YIN, KUAI_SHOU
}
