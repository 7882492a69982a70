/*
 * Codes run from 0 to 8 and equal each constant's ordinal, so a step's code and its position
 * agree.
 */
package com.dalritro.pipi.wallpaper.launcher

/**
 * 启动流程的各个步骤，按执行顺序排列；code 为 Handler 消息的 what
 */
enum class LaunchMessage(val code: Int) {
    INIT(0),
    REQUEST_AB_CODE(1),
    REQUEST_MAIN_TAB(2),
    REQUEST_AD_SWITCH(3),
    REQUEST_APP_CONFIG(4),
    REQUEST_PLATFORM_INFO(5),
    REQUEST_USER_INFO(6),
    REQUEST_VIDEO_RINGTONE_INFO(7),
    EXECUTE_AD_AND_GO(8)
}
