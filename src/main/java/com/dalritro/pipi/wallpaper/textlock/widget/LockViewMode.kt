/*
 * One enum with four modes, so the grid is in exactly one of them at a time.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 九宫格的工作模式：输入文字、设置连线、解锁、关闭
 */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
