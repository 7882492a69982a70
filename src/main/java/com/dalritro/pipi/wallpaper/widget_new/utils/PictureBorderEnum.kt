package com.dalritro.pipi.wallpaper.widget_new.utils

/**
 * 图片小组件的边框：[borderName] 保存在 PictureBorderBean.borderName 中，[recordName] 用于埋点，
 * [previewResId] 为选择列表的预览图，[resId] 为叠在图片上的边框图
 */
enum class PictureBorderEnum(val recordName: String, val previewResId: Int, val resId: Int) {
    ;

    val borderName: String
        get() = name
}
