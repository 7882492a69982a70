/*
 * Keys each time record by its constant name, so renaming a constant changes its key.
 */
package com.dalritro.pipi.wallpaper.main.ad

/**
 * 首页插屏广告记录的两种时间：今日活跃时长、上次展示广告的时间；typeName 为其存储键
 */
enum class TimeType {
    todayTime,
    adStartTime;

    val typeName: String
        get() = name
}
