/*
 * A do-nothing (Int) -> Unit listener that ignores the value it gets.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 挽留用户回调
 */
object DetainUserListener : (Int) -> Unit {
    override fun invoke(value: Int) {
    }

}
