/*
 * A do-nothing (Int) -> Unit listener that ignores the value it gets.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 弹出留存用户弹框回调
 */
object PopDetainUserDialogListener : (Int) -> Unit {
    override fun invoke(value: Int) {
    }

}
