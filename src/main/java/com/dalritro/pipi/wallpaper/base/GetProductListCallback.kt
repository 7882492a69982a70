/*
 * A do-nothing handler for a product list that ignores the list it receives.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 获取产品列表结果回调
 */
object GetProductListCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(products: ArrayList<VipProductBean>) {
    }

}
