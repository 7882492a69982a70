/*
 * The ids 98 to 101 are distinct, so each button's intent carries its own id.
 */
package com.dalritro.pipi.wallpaper.notification.operate

/** 操作通知上各按钮的意图类型（id 随意图带给 [OperateNotificationBroadcast]） */
enum class PendingIntentEnum(val id: Int) {
    Sound(100),
    SwitchPreview(101),
    TimeSwitchPreview(99),
    LayoutBackground(98),
}
