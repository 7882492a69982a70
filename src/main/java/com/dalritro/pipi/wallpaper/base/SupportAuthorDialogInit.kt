/*
 * Scans the products in order and picks the first one that is free-day eligible, has a positive
 * free-day count and a non-empty show amount. Its show amount, with decoded suffixes appended,
 * becomes PayManager's two support button texts. If no product matches, both texts keep their
 * previous values.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

/**
 * 初始化支持作者弹窗回调
 */
object SupportAuthorDialogInit : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(products: ArrayList<VipProductBean>) {
        for (bean in products) {
            if (PayManager.isFreeDayEligible(bean) && bean.getFreeDay() > 0 && !TextUtils.isEmpty(bean.getShowAmount())) {
                // 只取第一个符合条件的产品
                PayManager.supportButtonText = bean.getShowAmount() + StringDecoder.decode("")
                PayManager.supportButtonSubText = bean.getShowAmount() + StringDecoder.decode("")
                break
            }
        }
    }

}
