package com.dalritro.pipi.wallpaper.base.enum_class

/** 功能场景，code 作为事件的 actionType 上报 */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(1),
}
