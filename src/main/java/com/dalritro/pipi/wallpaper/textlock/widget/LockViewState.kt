/*
 * Seven states; drawing the line is split into a first and a second pass, and only the second pass
 * and unlocking have error states.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 九宫格的状态变化，回调给使用者
 */
enum class LockViewState {
    CLICK_TEXT_CELL,
    CELL_TEXT_CHANGE,
    FINISH_DRAW_LINE_FOR_FIRST,
    FINISH_DRAW_LINE_FOR_SECOND,
    ERROR_DRAW_LINE_FOR_SECOND,
    FINISH_UNLOCK,
    ERROR_UNLOCK
}
