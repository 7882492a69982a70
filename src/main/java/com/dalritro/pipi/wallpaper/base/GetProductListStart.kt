/*
 * A do-nothing action run when a product-list fetch starts.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 获取产品列表开始回调
 */
object GetProductListStart : () -> Unit {
    override fun invoke() {
    }

}
