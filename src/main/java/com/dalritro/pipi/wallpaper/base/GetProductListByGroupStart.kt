/*
 * A do-nothing action run when a grouped product-list fetch starts.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 按分组获取产品列表开始回调
 */
object GetProductListByGroupStart : () -> Unit {
    override fun invoke() {
    }

}
